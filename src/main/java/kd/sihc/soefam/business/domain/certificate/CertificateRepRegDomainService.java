package kd.sihc.soefam.business.domain.certificate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * (issue #3)
 */
public class CertificateRepRegDomainService {

    public static CertificateRepRegDomainService init() {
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

    public void updateReplaceReg(Long regId, Date regDate, String remark) {
        throw new UnsupportedOperationException("issue #3");
    }
}
