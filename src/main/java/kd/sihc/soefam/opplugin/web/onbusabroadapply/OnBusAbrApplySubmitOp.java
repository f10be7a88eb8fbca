/*
 * Submit operation for the on-business abroad application. Each bill is checked by the shared
 * save/submit validator and by BillMutexCommonValidator, and the fields listed in
 * onPreparePropertys are loaded onto the bills. FAApplicationOpService then does the submit
 * handling inside the operation transaction. The field list has to cover every field that the
 * validators and the service read, because fields left out of it may not be loaded for this
 * operation.
 */
package kd.sihc.soefam.opplugin.web.onbusabroadapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.common.BillMutexCommonValidator;
import kd.sihc.soefam.opplugin.validator.onbusabroadapply.OnBusAbrApplySaveAndSubmitValidator;

/**
 * 因公出国（境）申请单提交操作
 *
 */
public class OnBusAbrApplySubmitOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 暂存提交校验器
        e.addValidator(new OnBusAbrApplySaveAndSubmitValidator());
        // Submit adds BillMutexCommonValidator on top of the save/submit validator that the save
        // operation also uses.
        e.addValidator(new BillMutexCommonValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录信息
        e.getFieldKeys().add("processstatus");
        e.getFieldKeys().add("entryentity");
        e.getFieldKeys().add("visfilpermanage");
        e.getFieldKeys().add("visperson");
        e.getFieldKeys().add("visdepemp");
        e.getFieldKeys().add("applyformtype");
        e.getFieldKeys().add("famaterialentity");
        e.getFieldKeys().add("famaterialtpl");
        e.getFieldKeys().add("famaterialatt");
        e.getFieldKeys().add("affcompany");
        e.getFieldKeys().add("inorg");
        e.getFieldKeys().add("inposition");
        e.getFieldKeys().add("submittime");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after both validators and inside the transaction, so the submit handling and the
        // saving of the bill are committed together.
        FAApplicationOpService.submitOnBusBeginOpHandle(e);
    }

}
