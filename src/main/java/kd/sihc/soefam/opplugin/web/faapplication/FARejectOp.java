package kd.sihc.soefam.opplugin.web.faapplication;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

public class FARejectOp extends HRDataBaseOp {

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
        // Rejecting sets bill status "G", sets audit status back to "A" and returns the process to
        // in progress, for every entity of the batch.
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("billstatus", "G");
            dataEntity.set("auditstatus", "A");
            dataEntity.set("processstatus", ForAffProcessStatusEnum.STATUS_INPRO.getKey());
        }
    }
}
