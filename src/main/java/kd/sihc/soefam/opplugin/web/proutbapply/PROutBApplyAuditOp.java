/*
 * Audit operation for the external part-time job application bill: it loads the process status,
 * filpermanage, vispersonentity and two sets of company, organization and position fields, then
 * runs FAApplicationOpService's audit handling inside the transaction.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

/**
 * 人员外部兼职申请单审核操作
 *
 */
public class PROutBApplyAuditOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录上下文
        e.getFieldKeys().add("processstatus");
        e.getFieldKeys().add("filpermanage");
        e.getFieldKeys().add("vispersonentity");
        e.getFieldKeys().add("affcompany");
        e.getFieldKeys().add("inorg");
        e.getFieldKeys().add("inposition");
        e.getFieldKeys().add("company");
        e.getFieldKeys().add("adminorg");
        e.getFieldKeys().add("position");

    }
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Uses auditBeginOpHandle, the handler for this bill type, rather than the on-business
        // variant auditOnBusBeginOpHandle.
        FAApplicationOpService.auditBeginOpHandle(e);
    }
}
