package kd.sihc.soefam.business.application.service.lock;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #7)
 */
public class LockApplicationService {

    public static DynamicObject[] checkHasMutex(String entityKey, List<Long> billIds, String opKey) {
        throw new UnsupportedOperationException("issue #7");
    }
}
