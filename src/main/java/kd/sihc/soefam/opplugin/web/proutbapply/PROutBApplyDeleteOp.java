/*
 * Delete operation for the external part-time job application bill: a delete validator is
 * registered and the process status field is loaded, and the deletion itself is left to the base
 * operation.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.proutbapply.PROutBApplyDeleteValidator;

/**
 * 人员外部兼职申请单删除操作
 *
 */
public class PROutBApplyDeleteOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 人员外部兼职删除校验器
        e.addValidator(new PROutBApplyDeleteValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录业务状态
        e.getFieldKeys().add("processstatus");

    }
}
