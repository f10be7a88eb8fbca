/*
 * Rejects a return registration when the return date on any entry row falls after today, adding a
 * fatal error to the registration for each such row.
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

public class CertReturnRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertReturnRegValidator.class);


    @Override
    public void validate() {
        super.validate();
        // Hour, minute and second are moved to 23:59:59 of the current day in the default time
        // zone, so any time on today's date stays in range.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertReturnRegValidator.validate calendar : {}", calendar.getTime());

        // Only the first data entity is checked. Rows with no "returndate" are skipped,
        // and each late row adds a separate error.
        ExtendedDataEntity dataEntity = getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        for (DynamicObject dynamicObject : entryEntity) {
            Date returnDate = dynamicObject.getDate("returndate");
            // Example: a return date of tomorrow at 08:00 is after the cutoff and fails, while
            // today at 23:00 is before it and passes.
            if (returnDate != null && (returnDate.compareTo(calendar.getTime())) > 0) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的归还日期。",
                        "CertReturnRegValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }

        }
    }
}
