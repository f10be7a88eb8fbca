package kd.sihc.soefam.business.domain.certificate.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * (issue #3)
 */
public class CertOutregHelper {

    public static CertOutregHelper init() {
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
}
