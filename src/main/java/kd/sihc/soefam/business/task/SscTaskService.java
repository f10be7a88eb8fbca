/*
 * Closes the to-do shared tasks of the given certificates in the named task entity. It sets each
 * matching task to done, records the source, saves all of them in one update and returns their
 * ids. Certificates without an open task add nothing, so if none match the result is an empty
 * list.
 */
package kd.sihc.soefam.business.task;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;

/**
 * 共享任务处理
 */
public class SscTaskService {

    /**
     * 处理这些证照在任务实体 taskEntity 中的待处理任务，记下来源，返回处理的任务id
     */
    public static List<Long> shareTaskHandle(List<Long> certificateIds, String source, String taskEntity) {
        HRBaseServiceHelper taskHelper = new HRBaseServiceHelper(taskEntity);
        QFilter qFilter = new QFilter("certificate", "in", certificateIds);
        qFilter.and(new QFilter("taskstatus", "=", CertificateConstants.TASK_STATUS_TODO));
        // Only the two fields being changed are loaded; the id read at the end comes with every
        // queried row.
        DynamicObject[] tasks = taskHelper.query("taskstatus,source", qFilter.toArray());
        for (DynamicObject task : tasks) {
            task.set("taskstatus", CertificateConstants.TASK_STATUS_DONE);
            task.set("source", source);
        }
        taskHelper.update(tasks);
        return Arrays.stream(tasks).map(task -> task.getLong("id")).collect(Collectors.toList());
    }
}
