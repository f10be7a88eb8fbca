/*
 * Updates out-of-storage registrations by delegating to a shared out-registration helper, which
 * writes the given date into outdate.
 */
package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

import kd.sihc.soefam.business.domain.certificate.helper.CertOutregHelper;

/**
 * 证照出库登记
 */
public class CertificateOutRegDomainService {

    /**
     * One helper serves all instances, since init() builds a new service on each call.
     */
    private static final CertOutregHelper CERTOUTREGHELPER = CertOutregHelper.init();

    public static CertificateOutRegDomainService init() {
        return new CertificateOutRegDomainService();
    }

    public void updateOutReg(Long regId, Date regDate, String remark) {
        CERTOUTREGHELPER.updateReg(regId, "outdate", regDate, remark);
    }
}
