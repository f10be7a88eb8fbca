/*
 * Withdraw-submit operation for the on-business abroad application: it loads the process status
 * and the company, organization and position fields, then lets FAApplicationOpService undo the
 * submit inside the operation transaction.
 */
package kd.sihc.soefam.opplugin.web.onbusabroadapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

/**
 * 因公出国（境）申请单撤销提交操作
 *
 */
public class OnBusAbrApplyUnSubmitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录信息
        e.getFieldKeys().add("processstatus");
        e.getFieldKeys().add("affcompany");
        e.getFieldKeys().add("inorg");
        e.getFieldKeys().add("inposition");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after the base class hook and inside the transaction, on bills that carry the
        // fields loaded above.
        FAApplicationOpService.unSubmitOnBusBeginOpHandle(e);
    }

}
