package kd.sihc.soefam.business.application.service.certificate;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #3)
 */
public class CertificateApplicationService {

    public DynamicObject[] initCertinfo(String type, DynamicObject[] certInfos) {
        throw new UnsupportedOperationException("issue #3");
    }

    public void initCertificateManageStatus(String type, DynamicObject[] certificates) {
        throw new UnsupportedOperationException("issue #3");
    }

    public void initCertificate(String action, DynamicObject[] filingPersons) {
        throw new UnsupportedOperationException("issue #5");
    }
}
