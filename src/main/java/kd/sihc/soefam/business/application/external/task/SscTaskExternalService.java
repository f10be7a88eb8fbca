package kd.sihc.soefam.business.application.external.task;

import java.util.List;

/**
 * (issue #4)
 */
public class SscTaskExternalService {

    public static void createTask4HRNotActivity(String taskEntity, List<Long> certificateIds) {
        throw new UnsupportedOperationException("issue #4");
    }
}
