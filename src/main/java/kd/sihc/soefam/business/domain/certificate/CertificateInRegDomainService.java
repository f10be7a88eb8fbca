package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * (issue #3)
 */
public class CertificateInRegDomainService {

    public static final HRBaseServiceHelper CERT_INFO_HELPER = new HRBaseServiceHelper("soefam_certinfo");

    public static CertificateInRegDomainService init() {
        throw new UnsupportedOperationException("issue #3");
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        throw new UnsupportedOperationException("issue #3");
    }

    public void save(DynamicObject[] records) {
        throw new UnsupportedOperationException("issue #3");
    }

    public void update(DynamicObject[] records) {
        throw new UnsupportedOperationException("issue #3");
    }

    public DynamicObject generateEmptyDynamicObject() {
        throw new UnsupportedOperationException("issue #3");
    }

    public void updateInReg(Long regId, Date regDate, String remark) {
        throw new UnsupportedOperationException("issue #3");
    }
}
