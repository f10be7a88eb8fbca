package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

/**
 * (issue #3)
 */
public class CertificateOutRegDomainService {

    public static CertificateOutRegDomainService init() {
        throw new UnsupportedOperationException("issue #3");
    }

    public void updateOutReg(Long regId, Date regDate, String remark) {
        throw new UnsupportedOperationException("issue #3");
    }
}
