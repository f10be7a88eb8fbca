/*
 * Deletion of a manageorg range: loads the manageorg field for each entity and registers
 * MgOrgRangeDelValidator, which checks the entities before the deletion is carried out.
 */
package kd.sihc.soefam.opplugin.web.manageorg;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.sihc.soefam.opplugin.validator.manageorg.MgOrgRangeDelValidator;

/**
 * 管理监督范围删除
 *
 */
public class MgOrgRangeDelOp extends HRCoreBaseBillOp {

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs e) {
		super.onPreparePropertys(e);
		e.getFieldKeys().add("manageorg");
	}

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.addValidator(new MgOrgRangeDelValidator());
	}
}
