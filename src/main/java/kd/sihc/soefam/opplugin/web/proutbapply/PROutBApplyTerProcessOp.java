/*
 * Terminate/withdraw operation for the external part-time job application.
 * PROutBApplyTerProcessValidator screens the bills, and the termination reason, instruction,
 * operator, date and status fields are loaded. FAApplicationOpService applies the termination
 * inside the transaction, using the page's operate options. Once the transaction has run, the
 * workflow keyed by each bill's id is abandoned, bill by bill.
 */
package kd.sihc.soefam.opplugin.web.proutbapply;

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
import kd.sihc.soefam.opplugin.validator.proutbapply.PROutBApplyTerProcessValidator;

/**
 * 人员外部兼职申请单终止/撤销操作
 *
 */
public class PROutBApplyTerProcessOp extends HRDataBaseOp {
    /**
     * 日志
     */
    private static final Log LOGGER = LogFactory.getLog(PROutBApplyTerProcessOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        //终止撤销提交校验器
        e.addValidator(new PROutBApplyTerProcessValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 必录信息
        e.getFieldKeys().add("processstatus");
        e.getFieldKeys().add("terapplyreason");
        e.getFieldKeys().add("terinstruction");
        e.getFieldKeys().add("operator");
        e.getFieldKeys().add("operationdate");
        e.getFieldKeys().add("auditstatus");
        e.getFieldKeys().add("billstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        //获取页面操作入参
        OperateOption operateOption = this.getOption();
        FAApplicationOpService.terProcessBeginOpHandle(e, operateOption);
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        DynamicObject[] applyObjArr = e.getDataEntities();
        // Runs after the bill transaction, so abandoning a workflow is not part of it. Each bill
        // is wrapped in its own try block, so one failing call does not skip the remaining bills.
        for (DynamicObject dataEntity : applyObjArr) {
            try {
                WorkflowServiceHelper.abandonByBusienssKey(dataEntity.getString("id"));
            } catch (Exception ex) {
                // The exception is logged at info level and not rethrown, so the operation still
                // completes for that bill.
                LOGGER.info("PROutBApplyTerProcessOp.afterExecuteOperationTransaction.WorkflowServiceHelper:{}", ex);
            }
        }
    }

}
