/*
 * Temporary-save operation for the on-business abroad application: bills first pass the validator
 * that is shared with submit, then FAApplicationOpService applies its save handling inside the
 * operation transaction.
 */
package kd.sihc.soefam.opplugin.web.onbusabroadapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.onbusabroadapply.OnBusAbrApplySaveAndSubmitValidator;

/**
 * 因公出国（境）申请暂存操作
 *
 */
public class OnBusAbrApplySaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 暂存提交校验器
        e.addValidator(new OnBusAbrApplySaveAndSubmitValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after validation and inside the transaction, so a failure in the save handler rolls
        // the save back.
        FAApplicationOpService.saveOnBusBeginOpHandle(e);
    }

}
