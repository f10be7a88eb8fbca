/*
 * Updates not-in-storage registrations through the inherited registration helper, storing a reason
 * instead of a date.
 */
package kd.sihc.soefam.business.domain.certificate;

import kd.sihc.soefam.business.domain.certificate.helper.CertRegHelper;

/**
 * 证照未入库登记
 */
public class CertificateNotInRegDomainService extends CertRegHelper {

    /**
     * Only init() creates instances, a new one per call.
     */
    private CertificateNotInRegDomainService() {
        super("soefam_certnotinreg");
    }

    public static CertificateNotInRegDomainService init() {
        return new CertificateNotInRegDomainService();
    }

    public void updateNotInReg(Long regId, String reason, String remark) {
        updateReg(regId, "nostorereason", reason, remark);
    }
}
