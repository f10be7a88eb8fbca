/*
 * Checks the storage-in registration's entry rows. A storage date may not be later than today, and
 * any row with a storage date must also have a "pervaldate". Only the first data entity is read.
 * Each failed check on each row adds its own fatal error, so one row can raise two.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

public class CertificateInRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateInRegValidator.class);


    @Override
    public void validate() {
        super.validate();

        // The cutoff is the last second of today, so dates falling on today are accepted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateInRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity dataEntity = getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        // An index loop is used because the row number goes into the second message.
        for (int i = 0; i < entryEntity.size(); i++) {
            Date storageDate = entryEntity.get(i).getDate("storagedate");
            if (storageDate != null && (storageDate.compareTo(calendar.getTime())) > 0) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的入库日期。",
                        "CertificateInRegValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }
            // Rows without a storage date need no "pervaldate". Row numbers are 1-based: the third
            // row (i = 2) is reported as 3.
            if (storageDate != null && (entryEntity.get(i).getDate("pervaldate")) == null) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请填写“单据体”第%s行：“有效期至”。",
                        "CertificateInRegValidator_1",
                        "sihc-soefam-opplugin", i + 1));
            }
        }
    }
}
