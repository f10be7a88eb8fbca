/*
 * Temporary-save operation for the external part-time job application: bills go through the
 * save/submit validator and MobBillCommonValidator, the person field is loaded, and
 * FAApplicationOpService's save handling runs inside the transaction.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;
import kd.sihc.soefam.opplugin.validator.proutbapply.PROutBApplySaveAndSubmitValidator;

/**
 * 人员外部兼职申请暂存操作
 *
 */
public class PROutBApplySaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 暂存提交校验器
        e.addValidator(new PROutBApplySaveAndSubmitValidator());
        e.addValidator(new MobBillCommonValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录上下文
        e.getFieldKeys().add("person");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after both validators and within the transaction, so a failure here undoes the
        // save.
        FAApplicationOpService.saveBeginOpHandle(e);
    }

}
