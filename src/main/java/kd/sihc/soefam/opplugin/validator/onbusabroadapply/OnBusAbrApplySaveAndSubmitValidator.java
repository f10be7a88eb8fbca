/*
 * Checks overseas official-visit application bills on save and submit, running every check for
 * each data entity and recording each failure as a message on it instead of stopping at the first.
 * The date-order and group-leader checks always run. The duplicate-applicant lookup through
 * FaapplyApplicationService runs only when auditstatus is "A". Must-upload material rows with no
 * attachment are collected last. Date, leader and duplicate failures are added as fatal errors,
 * and missing materials as plain errors.
 */
package kd.sihc.soefam.opplugin.validator.onbusabroadapply;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.application.external.inte.InternationService;
import kd.sihc.soefam.business.application.service.faapply.FaapplyApplicationService;

/**
 * 国（境）外公务、出访申请单提交校验
 *
 */
public class OnBusAbrApplySaveAndSubmitValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            // 校验计划出行日期是否晚于计划返回日期
            checkPlanDate(extendedData, dataEntity);
            //判断是否有且仅有一位团组负责人
            checkIsHead(extendedData, dataEntity);
            // Only bills whose auditstatus is exactly "A" are checked for other in-progress
            // applications; any other or null status skips the service call.
            if ("A".equals(dataEntity.getString("auditstatus"))) {
                DynamicObjectCollection dynObjColl = dataEntity.getDynamicObjectCollection("vispersonentity");
                // Visitor rows without a visdepemp reference are dropped before the id is read, so
                // a partly filled visitor list gives a shorter, possibly empty, id list rather
                // than a null dereference.
                List<Long> visDepEmpIds = dynObjColl.stream().filter(
                        dyn->dyn.get("visdepemp")!=null).map(
                                dyn->dyn.getDynamicObject("visdepemp").getLong("id")).collect(Collectors.toList());
                FaapplyApplicationService faapplyApplicationService=new FaapplyApplicationService();
                // The visitor ids go to the service with this bill's form type and own id; a
                // non-null return is taken as the finished error text and added unchanged.
                String message = faapplyApplicationService.isExistOnBusAbrApplicant(visDepEmpIds, dataEntity.getString("applyformtype"),
                        dataEntity.getLong("id"));
                if(message!=null) {
                    this.addFatalErrorMessage(extendedData, message);
                }
            }

            DynamicObjectCollection faMaterialEntity = dataEntity.getDynamicObjectCollection("famaterialentity");
            List<DynamicObject> notUploadEntity = faMaterialEntity.stream()
                    // 过滤出必填模板行
                    .filter(entry -> "1".equals(entry.getString("famaterialtpl.ismustupload")))
                    // 过滤出没有附件的行
                    .filter(entry -> entry.getDynamicObjectCollection("famaterialatt").size() == 0)
                    .collect(Collectors.toList());
            // One missing mandatory material gives the plain prompt. Two or more pass their
            // material names as the argument. None adds no message.
            if (notUploadEntity.size() == 1) {
                this.addErrorMessage(extendedData,
                        ResManager.loadKDString("请按要求上传材料。",
                                "NotGACApplySaveAndSubmitValidator_1",
                                "sihc-soefam-opplugin",
                                new Object[0]));
            } else if (notUploadEntity.size() > 1) {
                // Names are joined with "、" in row order, so rows named P and Q give "P、Q".
                this.addErrorMessage(extendedData,
                        ResManager.loadKDString("请按要求上传材料“%s”。",
                                "NotGACApplySaveAndSubmitValidator_2",
                                "sihc-soefam-opplugin",
                                new Object[]{notUploadEntity.stream().map(entry -> entry.getString("famaterialtpl.name")).collect(Collectors.joining("、"))}));
            }

        }

    }

    /**
     * Adds a fatal error when the planned leave date falls after the planned return date; nothing
     * is compared unless the bill has an oorg value.
     */
    private void checkPlanDate(ExtendedDataEntity extendedData, DynamicObject dataEntity) {
        String dateFormat = InternationService.getDateFormat();
        DynamicObject oOrg = dataEntity.getDynamicObject("oorg");
        if (oOrg != null) {
            // A missing date on either side skips the comparison. Equal dates pass because after()
            // means strictly later: the same day for both adds nothing, while a leave date one day
            // after the return date adds the error.
            Date planLeaveDate = dataEntity.getDate("planleavedate");
            Date planBackDate = dataEntity.getDate("planbackdate");
            // 校验计划出行日期是否晚于计划返回日期
            if (planLeaveDate != null && planBackDate != null && planLeaveDate.after(planBackDate)) {
                String planLeaveDateStr = DateUtils.formatDate(planLeaveDate, dateFormat);
                String planBackDateStr = DateUtils.formatDate(planBackDate, dateFormat);
                this.addFatalErrorMessage(extendedData,
                        ResManager.loadKDString("计划出发日期（%1$s）应早于计划返回日期（%2$s）。",
                                "OnBusAbrApplySaveAndSubmitValidator_0",
                                "sihc-soefam-opplugin",
                                new Object[]{planLeaveDateStr, planBackDateStr}));
            }
        }
    }


    /**
     * Leader flags from the internal visitor list and the outside-personnel list are summed into
     * one count, so exactly one flag across both collections is required.
     */
    private void checkIsHead(ExtendedDataEntity extendedData, DynamicObject dataEntity) {
        DynamicObjectCollection entryObjs = dataEntity.getDynamicObjectCollection("vispersonentity");
        DynamicObjectCollection outEntryObjs = dataEntity.getDynamicObjectCollection("outentryentity");
        int count = 0;
        for (DynamicObject  col : entryObjs) {
            // A null flag becomes an empty string, and only a value whose string form is "1" is
            // counted.
            String isInHead = col.get("isinhead") != null ? col.get("isinhead").toString() : "";
            if (isInHead.equals("1")) {
                count++;
            }
        }
        for (DynamicObject  outCol : outEntryObjs) {
            String isOutHead = outCol.get("isouthead") != null ? outCol.get("isouthead").toString() : "";
            if (isOutHead.equals("1")) {
                count++;
            }
        }

        if (count == 0) {
            this.addFatalErrorMessage(extendedData,
                    ResManager.loadKDString("“出访人员名单”中应有一位团组负责人。", "OnBusAbrApplySaveAndSubmitValidator_1",
                            "sihc-soefam-opplugin",
                            new Object[0]));
        }

        // The two count checks exclude each other: one internal leader plus one outside leader
        // gives a count of 2 and the only-one error, while zero gives the missing-leader error.
        if (count > 1) {
            this.addFatalErrorMessage(extendedData,
                    ResManager.loadKDString("仅可指定一个团组负责人。", "OnBusAbrApplySaveAndSubmitValidator_2",
                            "sihc-soefam-opplugin",
                            new Object[0]));
        }
    }


}
