package kd.sihc.soefam.business.task;

import java.util.List;

/**
 * (issue #4)
 */
public class SscTaskService {

    public static List<Long> shareTaskHandle(List<Long> certificateIds, String source, String taskEntity) {
        throw new UnsupportedOperationException("issue #4");
    }
}
