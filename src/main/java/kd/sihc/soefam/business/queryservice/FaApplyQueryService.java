/*
 * Queries foreign-affairs application bills. queryInProgressBills finds other bills of a form type
 * that are still waiting for submission or in approval. isExistSameApplicant filters those bills
 * by applicant, and getFaBillById reads one bill's audit status.
 */
package kd.sihc.soefam.business.queryservice;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

/**
 * 外事申请单查询
 */
public class FaApplyQueryService {

    private static final HRBaseServiceHelper FA_APPLY_HELPER = new HRBaseServiceHelper("soefam_faapplication");

    /** 该申请人同申请类别的另一张进行中（待提交申请/申请审批中）的单据，没有则为 null */
    public DynamicObject isExistSameApplicant(long personId, String applyFormType, long billId) {
        return Arrays.stream(queryInProgressBills(applyFormType, billId))
                .filter(bill -> bill.getLong("person.id") == personId)
                .findFirst().orElse(null);
    }

    public DynamicObject getFaBillById(long billId) {
        return FA_APPLY_HELPER.queryOne("id,auditstatus", new QFilter("id", "=", billId).toArray());
    }

    /** 同申请类别、除本单外进行中（待提交申请/申请审批中）的单据 */
    public DynamicObject[] queryInProgressBills(String applyFormType, long billId) {
        QFilter filter = new QFilter("applyformtype", "=", applyFormType)
                .and(new QFilter("id", "!=", billId))
                .and(new QFilter("processstatus", "in", Arrays.asList(ForAffProcessStatusEnum.STATUS_WAITSUB.getKey(),
                        ForAffProcessStatusEnum.STATUS_INPRO.getKey())));
        // Selects the applicant and the visitor rows so callers can match people without another
        // query.
        return FA_APPLY_HELPER.query("id,billno,person,vispersonentity.visdepemp,vispersonentity.visperson", filter.toArray());
    }
}
