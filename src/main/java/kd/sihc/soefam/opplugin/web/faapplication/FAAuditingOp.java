package kd.sihc.soefam.opplugin.web.faapplication;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class FAAuditingOp extends HRDataBaseOp {

    /**
     * These fields are loaded so the transaction step can write them.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("processstatus");
        args.getFieldKeys().add("billstatus");
        args.getFieldKeys().add("auditstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // Passing audit sets bill and audit status to "D" on every entity of the batch, and
        // process status stays as it was.
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("billstatus", "D");
            dataEntity.set("auditstatus", "D");
        }
    }
}
