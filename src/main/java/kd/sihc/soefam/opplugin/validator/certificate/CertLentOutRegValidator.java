/*
 * Rejects a lend-out registration whose entry rows carry a "lenddate" later than today. Only the
 * first data entity is read. Each row past the cutoff adds its own fatal error to that entity, and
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

public class CertLentOutRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertLentOutRegValidator.class);


    @Override
    public void validate() {
        super.validate();

        // The cutoff becomes the last second of the current day in the default time zone, so any
        // time on today's date is accepted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertLentOutRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity dataEntity = getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        for (DynamicObject dynamicObject : entryEntity) {
            Date lendDate = dynamicObject.getDate("lenddate");
            // Example: a lend date of tomorrow at 00:00 compares above the cutoff and fails, while
            // today at 18:00 passes.
            if (lendDate != null && (lendDate.compareTo(calendar.getTime())) > 0) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的借出日期。",
                        "CertLentOutRegValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }

        }
    }
}
