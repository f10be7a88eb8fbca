package kd.sihc.soefam.business.application.service.faapply;

import java.util.List;

/**
 * (issue #7)
 */
public class FaapplyApplicationService {

    public String isExistOnBusAbrApplicant(List<Long> visitorIds, String applyFormType, long billId) {
        throw new UnsupportedOperationException("issue #7");
    }
}
