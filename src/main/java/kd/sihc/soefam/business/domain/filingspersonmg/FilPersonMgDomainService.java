/*
 * Gives access to filing person records through one shared helper. update and saveOne forward to
 * it, and other services use the public helper for their queries.
 */
package kd.sihc.soefam.business.domain.filingspersonmg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;

/**
 * 备案人员领域服务
 */
public class FilPersonMgDomainService {

    public static final HRBaseServiceHelper FIL_PER_HELPER = new HRBaseServiceHelper(FilPersonConstants.FIL_PER_LIST);

    /**
     * init() always returns this single instance, whereas the certificate services build a new one
     * on each call.
     */
    private static final FilPersonMgDomainService INSTANCE = new FilPersonMgDomainService();

    public static FilPersonMgDomainService init() {
        return INSTANCE;
    }

    public void update(DynamicObject[] records) {
        FIL_PER_HELPER.update(records);
    }

    public void saveOne(DynamicObject record) {
        FIL_PER_HELPER.saveOne(record);
    }
}
