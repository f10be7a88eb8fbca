/*
 * Withdrawal of a submitted application: loads company, adminorg, position and processstatus for
 * each entity and passes the transaction-begin event to the shared service's unsubmit handler. It
 * registers no validators of its own.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

/**
 * @description 因私出国（境）申请单撤销提交操作
 */
public class NotGACApplyUnSubmitOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("company");
        args.getFieldKeys().add("adminorg");
        args.getFieldKeys().add("position");
        args.getFieldKeys().add("processstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        FAApplicationOpService.unSubmitBeginOpHandle(args);
    }

}
