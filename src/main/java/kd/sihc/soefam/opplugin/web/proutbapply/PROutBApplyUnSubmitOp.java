/*
 * Withdraw-submit operation for the external part-time job application: it loads the company,
 * organization, position and process status fields, then runs FAApplicationOpService's unsubmit
 * handling inside the operation transaction.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

/**
 * 人员外部兼职申请单撤销提交操作
 *
 */
public class PROutBApplyUnSubmitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录信息
        e.getFieldKeys().add("company");
        e.getFieldKeys().add("adminorg");
        e.getFieldKeys().add("position");
        e.getFieldKeys().add("processstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Counterpart of submitBeginOpHandle for this bill type, called after the base class step.
        FAApplicationOpService.unSubmitBeginOpHandle(e);
    }

}
