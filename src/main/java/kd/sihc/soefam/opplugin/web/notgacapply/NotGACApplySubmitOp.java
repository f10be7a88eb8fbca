/*
 * Submit of the private overseas-travel application: registers three validators and loads a set of
 * header and entry fields. It runs the shared submit handler inside the transaction, and for model
 * types starting with "mobile" it runs a second handler, submitSetEntity. The model type comes
 * from the operation option, not from the bill itself.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.common.BillMutexCommonValidator;
import kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator;
import kd.sihc.soefam.opplugin.validator.notgacapply.NotGACApplySaveAndSubmitValidator;

/**
 * @description 因私出国（境）申请单提交操作
 */
public class NotGACApplySubmitOp extends HRDataBaseOp {

	private static final Log LOG = LogFactory.getLog(NotGACApplySubmitOp.class);

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new NotGACApplySaveAndSubmitValidator());
		// BillMutexCommonValidator is registered here but not on save, so submit carries an extra
		// check that save lacks.
		args.addValidator(new BillMutexCommonValidator());
		args.addValidator(new MobBillCommonValidator());
	}



	@Override
	public void onPreparePropertys(PreparePropertysEventArgs args) {
		super.onPreparePropertys(args);
		args.getFieldKeys().add("company");
		args.getFieldKeys().add("adminorg");
		args.getFieldKeys().add("position");
		args.getFieldKeys().add("creator");
		args.getFieldKeys().add("applytype");
		args.getFieldKeys().add("processstatus");
		args.getFieldKeys().add("famaterialentity");
		args.getFieldKeys().add("famaterialtpl");
		args.getFieldKeys().add("person");
		args.getFieldKeys().add("applyformtype");
		args.getFieldKeys().add("famaterialatt");
		args.getFieldKeys().add("submittime");
		args.getFieldKeys().add("visaprocessentity");
		args.getFieldKeys().add("ischecked");
		args.getFieldKeys().add("idno");
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		// The general submit handler always runs first; the mobile branch only adds to it.
		FAApplicationOpService.submitBeginOpHandle(args);
		OperateOption option = getOption();
		// The modeltypeforwf value is read from the caller's option variables and logged at info
		// level before branching. A value beginning with "mobile" triggers submitSetEntity, and
		// any other value skips it.
		String modelType = option.getVariableValue("modeltypeforwf");
		LOG.info("NotGACApplySubmit.beginOperationTransaction.modelType:{}",modelType);
		if (modelType.startsWith("mobile")) {

			FAApplicationOpService.submitSetEntity(args);
		}
	}
}
