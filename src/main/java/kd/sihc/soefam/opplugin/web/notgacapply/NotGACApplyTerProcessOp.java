/*
 * Termination of the application process: validates the request and loads the termination and
 * status fields. The shared service's terminate handler then updates the bills inside the
 * transaction, using the operation option. Afterwards the workflow of each bill is abandoned.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;
import kd.sihc.soefam.opplugin.validator.notgacapply.NotGACApplyTerProcessValidator;

/**
 * @description 因私出国（境）申请单终止流程操作
 */
public class NotGACApplyTerProcessOp extends HRDataBaseOp {

	private static final Log LOGGER = LogFactory.getLog(NotGACApplyTerProcessOp.class);

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new NotGACApplyTerProcessValidator());
	}

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs args) {
		super.onPreparePropertys(args);
		args.getFieldKeys().add("processstatus");
		args.getFieldKeys().add("terapplyreason");
		args.getFieldKeys().add("terinstruction");
		args.getFieldKeys().add("operator");
		args.getFieldKeys().add("operationdate");
		args.getFieldKeys().add("auditstatus");
		args.getFieldKeys().add("billstatus");
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		OperateOption option = getOption();
		// Unlike the other handlers, this one also receives the operation option; this class reads
		// nothing from it itself.
		FAApplicationOpService.terProcessBeginOpHandle(args,option);
	}

	@Override
	public void afterExecuteOperationTransaction(AfterOperationArgs args) {
		// Workflow abandonment happens after the transaction, once for every entity, keyed by the
		// bill id read as a string.
		super.afterExecuteOperationTransaction(args);
		DynamicObject[] dataEntities = args.getDataEntities();
		for (DynamicObject dataEntity : dataEntities) {
			// Each call is wrapped on its own, so a failure for one bill is logged at info level
			// and the loop moves on to the next bill. The termination already done in the
			// transaction is left in place.
			try {
				WorkflowServiceHelper.abandonByBusienssKey(dataEntity.getString("id"));
			} catch (Exception ex) {
				LOGGER.info("NotGACApplyTerProcessOp.afterExecuteOperationTransaction.WorkflowServiceHelper:{}",ex);
			}
		}
	}
}
