/*
 * Blocks a storage-out registration whose entry rows hold an "outdate" later than the end of
 * today. Only the first data entity is read. Each late row adds a fatal error to that entity, and
 * rows with no date are skipped.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

public class CertificateOutRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateOutRegValidator.class);


    @Override
    public void validate() {
        super.validate();
        // Built from the current time with only the hour, minute and second replaced, so the
        // cutoff moves to 23:59:59 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateOutRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity dataEntity = getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        for (DynamicObject dynamicObject : entryEntity) {
            Date outDate = dynamicObject.getDate("outdate");
            // Example: an out date of today at noon passes, while one of the day after is beyond
            // the cutoff and fails.
            if (outDate != null && (outDate.compareTo(calendar.getTime())) > 0) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的出库日期。",
                        "CertificateOutRegValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }

        }
    }
}
