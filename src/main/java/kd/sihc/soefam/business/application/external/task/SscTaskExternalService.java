/*
 * Creates one to-do task per certificate id in the task entity named by the caller, and saves them
 * all in one call.
 */
package kd.sihc.soefam.business.application.external.task;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;

/**
 * 共享任务创建
 */
public class SscTaskExternalService {

    /**
     * 在任务实体 taskEntity 中为每个证照建一条待处理任务
     */
    public static void createTask4HRNotActivity(String taskEntity, List<Long> certificateIds) {
        HRBaseServiceHelper taskHelper = new HRBaseServiceHelper(taskEntity);
        DynamicObject[] tasks = new DynamicObject[certificateIds.size()];
        // Tasks and ids share an index, so task i points at certificateIds.get(i). Duplicate ids
        // give duplicate tasks. With an empty list the loop does nothing and an empty array is
        // passed to save.
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = taskHelper.generateEmptyDynamicObject();
            tasks[i].set("certificate", certificateIds.get(i));
            tasks[i].set("taskstatus", CertificateConstants.TASK_STATUS_TODO);
        }
        taskHelper.save(tasks);
    }
}
