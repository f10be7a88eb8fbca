package kd.sihc.soefam.business.queryservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #6)
 */
public class FilPersonQueryService {

    public DynamicObject[] getFilPersonInfos(List<Long> ids) {
        throw new UnsupportedOperationException("issue #6");
    }
}
