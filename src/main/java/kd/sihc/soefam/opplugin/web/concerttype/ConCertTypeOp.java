/*
 * Dispatches an asynchronous rule task for the records of a save, enable or disable operation once
 * its transaction ends. Before the transaction it stores an "isEdit" flag in the operation option,
 * "1" when the first entity already has a key and "0" otherwise. The end hook reads that flag
 * back, so a save of an existing record dispatches "save" and a save of a new one dispatches
 * "enable". The flag is the only state shared between the two hooks, so the before hook must run
 * first.
 */
package kd.sihc.soefam.opplugin.web.concerttype;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.business.task.ConCertTypeAsyTask;

public class ConCertTypeOp extends HRDataBaseOp {

    /**
     * Fetched once at class load and shared by every instance of this plugin.
     */
    private static final ConCertTypeAsyTask CON_CERT_TYPE_ASY_TASK = ServiceFactory.getService(ConCertTypeAsyTask.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("controlclassify");
    }

    @Override
    public void beforeExecuteOperationTransaction(final BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        final DynamicObject[] dataEntities = e.getDataEntities();
        // Only the first entity decides the flag for the whole batch, and a key that is null or
        // prints as "0" counts as a new record.
        final Object key = dataEntities[0].getPkValue();
        if (key == null || key.toString().equals("0")) {
            this.operateOption.setVariableValue("isEdit", "0");
        } else {
            this.operateOption.setVariableValue("isEdit", "1");
        }
    }

    @Override
    public void endOperationTransaction(final EndOperationTransactionArgs args) {
        super.endOperationTransaction(args);
        final String operationKey = args.getOperationKey();
        final DynamicObject[] dataEntities = args.getDataEntities();
        final List<Long> conCertIds = Arrays.stream(dataEntities).map(dynObj -> dynObj.getLong("id"))
                .collect(Collectors.toList());
        final String isEdit = this.operateOption.getVariableValue("isEdit");
        if (operationKey.equals("save")) {
            if (isEdit.equals("1")) {
                CON_CERT_TYPE_ASY_TASK.dispatchRuleTask("save", conCertIds);
            } else {
                CON_CERT_TYPE_ASY_TASK.dispatchRuleTask("enable", conCertIds);
            }
        } else if (operationKey.equals("enable") || operationKey.equals("disable")) {
            // Enable and disable pass their own key through as the task type, and any other
            // operation key dispatches nothing.
            CON_CERT_TYPE_ASY_TASK.dispatchRuleTask(operationKey, conCertIds);
        }
    }

}
