/*
 * Updates certificate replacement registrations, writing the given date into replacedate through
 * the inherited helper.
 */
package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

import kd.sihc.soefam.business.domain.certificate.helper.CertRegHelper;

/**
 * 证照更换登记
 */
public class CertificateRepRegDomainService extends CertRegHelper {

    /**
     * Private constructor; each init() call returns a new instance bound to the replacement
     * entity.
     */
    private CertificateRepRegDomainService() {
        super("soefam_certreplacereg");
    }

    public static CertificateRepRegDomainService init() {
        return new CertificateRepRegDomainService();
    }

    public void updateReplaceReg(Long regId, Date regDate, String remark) {
        updateReg(regId, "replacedate", regDate, remark);
    }
}
