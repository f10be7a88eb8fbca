/*
 * Change-request operation for the external part-time job application; the only thing it adds to
 * the base operation is the MobBillCommonValidator check.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;

/**
 * 人员外部兼职申请单变更申请操作
 *
 */
public class PROutBApplyModifyOp extends HRDataBaseOp {

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.addValidator(new MobBillCommonValidator());
	}
}
