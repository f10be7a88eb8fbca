/*
 * Sets status fields on foreign-affairs application bills at the start of each operation's
 * transaction. Save and unsubmit return bills to waiting for submission, and submit moves them to
 * in progress and stamps the submit time. Audit completes them, and termination marks them
 * terminated and records why and by whom. The on-business variants reuse the same handlers. Each
 * handler writes on the passed data entities, and only termination also updates them itself
 * through the application helper.
 */
package kd.sihc.soefam.business.formservice.faapplication;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

/**
 * 外事申请单（不出国（境）借证、因私出国（境）、因公出国（境））操作处理
 */
public class FAApplicationOpService {

    private static final HRBaseServiceHelper FA_APPLY_HELPER = new HRBaseServiceHelper("soefam_faapplication");

    /** 暂存：待提交申请 */
    public static void saveBeginOpHandle(BeginOperationTransactionArgs args) {
        setStatus(args.getDataEntities(), ForAffProcessStatusEnum.STATUS_WAITSUB, "A");
    }

    /** 提交：申请审批中，记录提交时间 */
    public static void submitBeginOpHandle(BeginOperationTransactionArgs args) {
        DynamicObject[] bills = args.getDataEntities();
        setStatus(bills, ForAffProcessStatusEnum.STATUS_INPRO, "B");
        // One timestamp is shared by all bills in the batch.
        Date now = new Date();
        for (DynamicObject bill : bills) {
            bill.set("submittime", now);
        }
    }

    /** 移动端提交：按申请人的备案人员信息带出公司、行政组织及岗位 */
    public static void submitSetEntity(BeginOperationTransactionArgs args) {
        for (DynamicObject bill : args.getDataEntities()) {
            // Looks up the filing person by the bill's applicant; when none is found, the bill's
            // company, organization and position are left as they were.
            DynamicObject filPerson = FilPersonMgDomainService.FIL_PER_HELPER.queryOne("company,adminorg,position",
                    new QFilter("person", "=", bill.getLong("person.id")).toArray());
            if (filPerson != null) {
                bill.set("company", filPerson.get("company"));
                bill.set("adminorg", filPerson.get("adminorg"));
                bill.set("position", filPerson.get("position"));
            }
        }
    }

    /** 撤销提交：重新待提交申请 */
    public static void unSubmitBeginOpHandle(BeginOperationTransactionArgs args) {
        setStatus(args.getDataEntities(), ForAffProcessStatusEnum.STATUS_WAITSUB, "A");
    }

    /** 审核：已完成 */
    public static void auditBeginOpHandle(BeginOperationTransactionArgs args) {
        setStatus(args.getDataEntities(), ForAffProcessStatusEnum.STATUS_COMP, "C");
    }

    /** 终止流程：已终止，记录终止原因、说明、操作人及操作日期并保存 */
    public static void terProcessBeginOpHandle(BeginOperationTransactionArgs args, OperateOption option) {
        DynamicObject[] bills = args.getDataEntities();
        setStatus(bills, ForAffProcessStatusEnum.STATUS_TERM, "E");
        Date now = new Date();
        for (DynamicObject bill : bills) {
            // The reason and instruction come from option variables supplied with the operation.
            bill.set("terapplyreason", option.getVariableValue("terapplyreason"));
            bill.set("terinstruction", option.getVariableValue("terinstruction"));
            bill.set("operator", RequestContext.get().getCurrUserId());
            bill.set("operationdate", now);
        }
        // Persists the termination fields directly, unlike the other handlers.
        FA_APPLY_HELPER.update(bills);
    }

    /**
     * On-business bills reuse the plain save handling.
     */
    public static void saveOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        saveBeginOpHandle(args);
    }

    public static void submitOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        submitBeginOpHandle(args);
    }

    public static void unSubmitOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        unSubmitBeginOpHandle(args);
    }

    public static void auditOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        auditBeginOpHandle(args);
    }

    /** 各申请单共用：流程状态，及同值的审核状态与单据状态 */
    private static void setStatus(DynamicObject[] bills, ForAffProcessStatusEnum processStatus, String billStatus) {
        for (DynamicObject bill : bills) {
            bill.set("processstatus", processStatus.getKey());
            bill.set("auditstatus", billStatus);
            bill.set("billstatus", billStatus);
        }
    }
}
