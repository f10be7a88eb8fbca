/*
 * Delete operation for the on-business abroad application bill: it registers a delete validator
 * and has the process status field loaded on the bills being deleted, with no transaction logic of
 * its own.
 */
package kd.sihc.soefam.opplugin.web.onbusabroadapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.onbusabroadapply.OnBusAbrApplyDeleteValidator;

/**
 * 因公出国（境）申请单删除操作
 *
 */
public class OnBusAbrApplyDeleteOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // The base class validators are added first; the delete validator then checks the same
        // bills before any deletion takes place.
        super.onAddValidators(e);
        // 删除因公出国（境）申请单校验器
        e.addValidator(new OnBusAbrApplyDeleteValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录业务状态
        e.getFieldKeys().add("processstatus");

    }
}
