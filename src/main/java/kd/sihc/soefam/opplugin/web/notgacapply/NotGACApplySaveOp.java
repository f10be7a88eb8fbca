/*
 * Save of the private overseas-travel application: loads the person field and registers two
 * validators. It then passes the transaction-begin event to the shared application service's save
 * handler.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;
import kd.sihc.soefam.opplugin.validator.notgacapply.NotGACApplySaveAndSubmitValidator;

/**
 * @description 因私出国（境）申请单保存操作
 */
public class NotGACApplySaveOp extends HRDataBaseOp {

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs args) {
		super.onPreparePropertys(args);
		args.getFieldKeys().add("person");
	}

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		// The submit operation also registers NotGACApplySaveAndSubmitValidator, so save and
		// submit share this check.
		args.addValidator(new NotGACApplySaveAndSubmitValidator());
		args.addValidator(new MobBillCommonValidator());
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		FAApplicationOpService.saveBeginOpHandle(args);
	}


}
