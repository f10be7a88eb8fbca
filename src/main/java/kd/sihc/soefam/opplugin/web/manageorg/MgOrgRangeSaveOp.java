/*
 * Save and enable operation for the management supervision range, which adds
 * MgOrgRangeSaveValidator after the validators of the base bill operation.
 */
package kd.sihc.soefam.opplugin.web.manageorg;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.sihc.soefam.opplugin.validator.manageorg.MgOrgRangeSaveValidator;

/**
 * 管理监督范围保存、启用
 *
 */
public class MgOrgRangeSaveOp extends HRCoreBaseBillOp {

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.addValidator(new MgOrgRangeSaveValidator());
	}
}
