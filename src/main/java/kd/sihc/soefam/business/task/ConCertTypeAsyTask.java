/*
 * Queues certificate-ledger updates for controlled certificate types, so dispatchRuleTask returns
 * at once and the work runs later in the background. The "disable" action disables certificates
 * whose concerttype is among the given ids. Any other action, null included, loads the id and
 * person of each effective filing person and passes them to enableCertificates with a filter for
 * the given ids that are enabled.
 */
package kd.sihc.soefam.business.task;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kd.bos.orm.query.QFilter;
import kd.bos.threads.ThreadPools;
import kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;

/**
 * 管控证照类型规则任务：后台使证照台账与管控证照类型一致
 */
public class ConCertTypeAsyTask {

    /**
     * A pool of one thread runs queued rule tasks one at a time, in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR_SERVICE = ThreadPools.newExecutorService(ConCertTypeAsyTask.class.getName(), 1);

    private static final FilPerDomainService FIL_PER_DOMAIN_SERVICE = new FilPerDomainService();

    /**
     * disable：停用这些类型的证照；save、enable：已生效的备案人员按其中启用的类型补齐证照并启用。
     */
    public void dispatchRuleTask(String action, List<Long> typeIds) {
        EXECUTOR_SERVICE.submit(() -> {
            if ("disable".equals(action)) {
                FIL_PER_DOMAIN_SERVICE.disableCertificates(new QFilter("concerttype", "in", typeIds));
            } else {
                FIL_PER_DOMAIN_SERVICE.enableCertificates(
                        FilPersonMgDomainService.FIL_PER_HELPER.query("id,person",
                                new QFilter("effstatus", "=", FilPersonConstants.EFF_STATUS_EFFECTIVE).toArray()),
                        new QFilter("id", "in", typeIds).and(new QFilter("enable", "=", "1")));
            }
        });
    }
}
