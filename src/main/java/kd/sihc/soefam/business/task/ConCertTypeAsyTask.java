package kd.sihc.soefam.business.task;

import java.util.List;

/**
 * (issue #5)
 */
public class ConCertTypeAsyTask {

    public void dispatchRuleTask(String action, List<Long> typeIds) {
        throw new UnsupportedOperationException("issue #5");
    }
}
