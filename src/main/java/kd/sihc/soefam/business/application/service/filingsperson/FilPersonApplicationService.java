package kd.sihc.soefam.business.application.service.filingsperson;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * (issue #6)
 */
public class FilPersonApplicationService {

    public void updateConFilPersonStatusForAudit(DynamicObject[] filingPersons) {
        throw new UnsupportedOperationException("issue #6");
    }

    public void updatePenFilPersonStatusForAudit(DynamicObject[] filingPersons) {
        throw new UnsupportedOperationException("issue #6");
    }

    public void updateFilPersonStatusForIgnore(DynamicObject[] filingPersons) {
        throw new UnsupportedOperationException("issue #6");
    }

    public void updateFilPersonStatusForExitIgnore(DynamicObject[] filingPersons) {
        throw new UnsupportedOperationException("issue #6");
    }
}
