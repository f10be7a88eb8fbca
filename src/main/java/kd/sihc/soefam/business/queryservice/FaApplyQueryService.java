package kd.sihc.soefam.business.queryservice;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #7)
 */
public class FaApplyQueryService {

    public DynamicObject isExistSameApplicant(long personId, String applyFormType, long billId) {
        throw new UnsupportedOperationException("issue #7");
    }

    public DynamicObject getFaBillById(long billId) {
        throw new UnsupportedOperationException("issue #7");
    }
}
