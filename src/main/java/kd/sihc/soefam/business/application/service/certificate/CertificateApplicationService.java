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

    /**
     * 备案人员证照：enable 时按启用的管控证照类型补齐证照并启用，disable 时停用其全部证照。
     */
    public void initCertificate(String action, DynamicObject[] filingPersons) {
        if ("enable".equals(action)) {
            FIL_PER_DOMAIN_SERVICE.enableCertificates(filingPersons, new kd.bos.orm.query.QFilter("enable", "=", "1"));
        } else {
            FIL_PER_DOMAIN_SERVICE.disableCertificates(new kd.bos.orm.query.QFilter("filingper", "in",
                    java.util.Arrays.stream(filingPersons).map(filPer -> filPer.getLong("id")).toArray()));
        }
    }

    private static final kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService FIL_PER_DOMAIN_SERVICE =
            new kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService();
}
