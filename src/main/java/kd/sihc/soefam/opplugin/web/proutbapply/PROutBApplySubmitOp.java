/*
 * Submit operation for the external part-time job application. Three validators check each bill,
 * and the organization, person, type, material and timing fields listed in onPreparePropertys are
 * loaded. FAApplicationOpService's submit handling then runs inside the transaction. Any field
 * that the validators or the handler read must appear in that list, because fields left out of it
 * may not be loaded for this operation.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.common.BillMutexCommonValidator;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;
import kd.sihc.soefam.opplugin.validator.proutbapply.PROutBApplySaveAndSubmitValidator;

/**
 * 人员外部兼职申请单提交操作
 *
 */
public class PROutBApplySubmitOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 暂存提交校验器
        e.addValidator(new PROutBApplySaveAndSubmitValidator());
        // Submit adds BillMutexCommonValidator to the two validators that the save operation also
        // registers.
        e.addValidator(new BillMutexCommonValidator());
        e.addValidator(new MobBillCommonValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录信息
        e.getFieldKeys().add("company");
        e.getFieldKeys().add("adminorg");
        e.getFieldKeys().add("position");
        e.getFieldKeys().add("creator");
        e.getFieldKeys().add("applytype");
        e.getFieldKeys().add("processstatus");
        e.getFieldKeys().add("famaterialentity");
        e.getFieldKeys().add("famaterialtpl");
        e.getFieldKeys().add("person");
        e.getFieldKeys().add("applyformtype");
        e.getFieldKeys().add("famaterialatt");
        e.getFieldKeys().add("submittime");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs inside the transaction after validation; the on-business bill uses
        // submitOnBusBeginOpHandle at this point instead.
        FAApplicationOpService.submitBeginOpHandle(e);
    }

}
