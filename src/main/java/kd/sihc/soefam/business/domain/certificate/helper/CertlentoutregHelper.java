package kd.sihc.soefam.business.domain.certificate.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * (issue #4)
 */
public class CertlentoutregHelper {

    public static CertlentoutregHelper init() {
        throw new UnsupportedOperationException("issue #4");
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        throw new UnsupportedOperationException("issue #4");
    }
}
