/*
 * Audit operation for the on-business abroad application bill: it makes sure the process status
 * field is loaded on each bill, then hands the audit work done inside the operation transaction to
 * FAApplicationOpService.
 */
package kd.sihc.soefam.opplugin.web.onbusabroadapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

/**
 * 因公出国（境）申请单审核操作
 *
 */
public class OnBusAbrApplyAuditOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录上下文
        e.getFieldKeys().add("processstatus");

    }
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after the base class step and inside the operation transaction, so whatever the
        // service changes commits or rolls back together with the audit.
        FAApplicationOpService.auditOnBusBeginOpHandle(e);
    }
}
