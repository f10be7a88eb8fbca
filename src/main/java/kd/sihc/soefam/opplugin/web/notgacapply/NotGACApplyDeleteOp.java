/*
 * Deletion of the private overseas-travel application: registers NotGACApplyDeleteValidator to
 * check each entity before it is deleted, and loads processstatus for the entities being deleted.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.notgacapply.NotGACApplyDeleteValidator;

/**
 *  @description 因私出国（境）申请单删除操作
 */
public class NotGACApplyDeleteOp extends HRDataBaseOp{

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new NotGACApplyDeleteValidator());
	}

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs args) {
		super.onPreparePropertys(args);
		args.getFieldKeys().add("processstatus");
	}

}
