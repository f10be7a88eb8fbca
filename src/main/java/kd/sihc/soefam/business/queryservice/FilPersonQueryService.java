/*
 * Loads filing person records whose ids are in the given list, through the helper shared with the
 * filing person domain service.
 */
package kd.sihc.soefam.business.queryservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;

/**
 * 备案人员查询服务
 */
public class FilPersonQueryService {

    /** 按id查询备案人员 */
    public DynamicObject[] getFilPersonInfos(List<Long> ids) {
        return FilPersonMgDomainService.FIL_PER_HELPER.query("", new QFilter("id", "in", ids).toArray());
    }
}
