/*
 * Updates certificate in-storage registrations through the inherited registration helper, writing
 * the storage date. It also exposes a shared helper for certificate information records.
 */
package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.certificate.helper.CertRegHelper;

/**
 * 证照入库登记
 */
public class CertificateInRegDomainService extends CertRegHelper {

    public static final HRBaseServiceHelper CERT_INFO_HELPER = new HRBaseServiceHelper("soefam_certinfo");

    /**
     * Private, so instances come only from init(), which builds a new one on each call.
     */
    private CertificateInRegDomainService() {
        super("soefam_certinreg");
    }

    public static CertificateInRegDomainService init() {
        return new CertificateInRegDomainService();
    }

    public void updateInReg(Long regId, Date regDate, String remark) {
        // storagedate is the field that the shared updateReg fills with the given date.
        updateReg(regId, "storagedate", regDate, remark);
    }
}
