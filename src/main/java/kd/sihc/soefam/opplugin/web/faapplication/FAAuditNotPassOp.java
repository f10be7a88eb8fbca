/*
 * Handles a failed audit by overwriting the bill, audit and process status fields of each entity
 * inside the operation's transaction.
 */
package kd.sihc.soefam.opplugin.web.faapplication;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

public class FAAuditNotPassOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // All three status fields are added so that the entities passed to
        // beginOperationTransaction carry them when they are overwritten.
        args.getFieldKeys().add("processstatus");
        args.getFieldKeys().add("billstatus");
        args.getFieldKeys().add("auditstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // A failed audit sets bill and audit status to "E" and ends the process as terminated,
        // for every entity of the batch.
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("billstatus", "E");
            dataEntity.set("auditstatus", "E");
            dataEntity.set("processstatus", ForAffProcessStatusEnum.STATUS_TERM.getKey());
        }
    }
}
