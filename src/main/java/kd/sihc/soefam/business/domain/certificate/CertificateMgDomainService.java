/*
 * Helper bound to the certificate ledger entity; init() builds a new instance on every call.
 */
package kd.sihc.soefam.business.domain.certificate;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 证照台账
 */
public class CertificateMgDomainService extends HRBaseServiceHelper {

    private CertificateMgDomainService() {
        super("soefam_certificate");
    }

    public static CertificateMgDomainService init() {
        return new CertificateMgDomainService();
    }
}
