/*
 * Audit of the private overseas-travel application: lists the fields to load on each audited
 * entity and hands the transaction-begin event to the shared application service, which holds the
 * audit handling.
 */
package kd.sihc.soefam.opplugin.web.notgacapply;

import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.formservice.faapplication.FAApplicationOpService;

public class NotGACApplyAuditOp extends HRDataBaseOp {

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs args) {
		super.onPreparePropertys(args);
		// Only fields added here, or loaded by the base class, are present on the entities that
		// reach the service call below.
		args.getFieldKeys().add("processstatus");
		args.getFieldKeys().add("filpermanage");
		args.getFieldKeys().add("vispersonentity");
		args.getFieldKeys().add("affcompany");
		args.getFieldKeys().add("inorg");
		args.getFieldKeys().add("inposition");
		args.getFieldKeys().add("company");
		args.getFieldKeys().add("adminorg");
		args.getFieldKeys().add("position");
	}


	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		FAApplicationOpService.auditBeginOpHandle(args);
	}
}
