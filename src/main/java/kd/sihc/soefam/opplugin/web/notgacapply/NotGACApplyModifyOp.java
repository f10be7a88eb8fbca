/*
 * Edit operation of the private overseas-travel application: adds no logic of its own beyond
 * registering MobBillCommonValidator.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;

/**
 * @description 因私出国（境）申请单编辑操作
 */
public class NotGACApplyModifyOp extends HRDataBaseOp {

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new MobBillCommonValidator());
	}


}
