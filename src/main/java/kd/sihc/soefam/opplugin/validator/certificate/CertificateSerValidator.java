/*
 * Rejects a certificate whose "pervaldate" lies before today; an empty value is not checked.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

public class CertificateSerValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateSerValidator.class);

    @Override
    public void validate() {
        super.validate();

        // This cutoff is midnight at the start of today with milliseconds cleared, so a date equal
        // to today still passes.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        LOG.info("CertificateSerValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity dataEntity = getDataEntities()[0];
        Date perValDate = dataEntity.getDataEntity().getDate("pervaldate");
        if (perValDate == null) {
            return;
        }

        // Example: yesterday compares below midnight today and fails, while today at 00:00
        // compares equal and passes.
        if ((perValDate.compareTo(calendar.getTime())) < 0) {
            this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的有效期至。",
                    "CertificateSerValidator_0",
                    "sihc-soefam-opplugin", new Object[0]));
        }
    }
}
