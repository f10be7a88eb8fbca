package kd.sihc.soefam.business.domain.filingspersonmg;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #6)
 */
public class FilPersonMgDomainService {

    public static FilPersonMgDomainService init() {
        throw new UnsupportedOperationException("issue #6");
    }

    public void update(DynamicObject[] records) {
        throw new UnsupportedOperationException("issue #6");
    }

    public void saveOne(DynamicObject record) {
        throw new UnsupportedOperationException("issue #6");
    }
}
