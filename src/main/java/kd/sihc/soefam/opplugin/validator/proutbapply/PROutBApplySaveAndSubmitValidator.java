/*
 * Checks private overseas-travel application bills on save and submit, running up to three checks
 * per data entity and recording each failure as a message on it. A duplicate in-progress
 * application for the same person is looked up through the shared FaApplyQueryService only when
 * auditstatus is "A". The planned dates are compared only when both are present. Must-upload
 * material rows without attachments are handed to faMaterialMessage. The public helpers only add
 * messages, so validate decides when each one runs.
 */
package kd.sihc.soefam.opplugin.validator.proutbapply;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.application.external.inte.InternationService;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

/**
 * 因私出国（境）申请提交校验
 *
 */

public class PROutBApplySaveAndSubmitValidator extends HRDataBaseValidator {

    /**
     * One query service instance is obtained from ServiceFactory when the class loads and is
     * shared by every validator instance and call.
     */
    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            String auditStatus = dataEntity.getString("auditstatus");
            if ("A".equals(auditStatus)) {
                //同一申请人重复单据校验
                DynamicObject sameApplicantBill = FA_APPLY_QUERY_SERVICE.isExistSameApplicant(dataEntity.getLong("person.id"),
                        dataEntity.getString("applyformtype"), dataEntity.getLong("id"));
                // A non-null result is treated as the conflicting bill, and only its billno is
                // read from it.
                if (sameApplicantBill != null) {
                    // The entity key of the running operation decides which wording
                    // sameBillMessage uses.
                    String entityKey = this.getEntityKey();
                    sameBillMessage(extendedData, dataEntity, sameApplicantBill, entityKey);
                }
            }
            Date planLeaveDate = dataEntity.getDate("planleavedate");
            Date planBackDate = dataEntity.getDate("planbackdate");
            // The helper dereferences both dates, so they are tested for null here; a bill missing
            // either date skips the date check entirely.
            if(planLeaveDate != null && planBackDate != null){
                dataMessage(extendedData, planLeaveDate, planBackDate);
            }

            //附件必填性校验
            DynamicObjectCollection faMaterialEntity = dataEntity.getDynamicObjectCollection("famaterialentity");
            List<DynamicObject> notUploadEntity = faMaterialEntity.stream()
                    // 过滤出必填模板行
                    .filter(entry -> "1".equals(entry.getString("famaterialtpl.ismustupload")))
                    // 过滤出没有附件的行
                    .filter(entry -> entry.getDynamicObjectCollection("famaterialatt").size() == 0)
                    .collect(Collectors.toList());
            // An empty list adds no message. One row gives the plain prompt, and more rows pass
            // their material names as the argument.
            faMaterialMessage(extendedData, notUploadEntity);
        }

    }

    /**
     * 材料必填性校验
     */
    public void faMaterialMessage(ExtendedDataEntity extendedData, List<DynamicObject> notUploadEntity) {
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

    /**
     * 日期不一致提示
     */
    public void dataMessage(ExtendedDataEntity extendedData, Date planLeaveDate, Date planBackDate) {
        // Equal dates pass because after() means strictly later; only a leave date at least one
        // day past the return date reaches the message.
        if(planLeaveDate.after(planBackDate)){
            String dateFormat = InternationService.getDateFormat();
            String planLeaveDateStr = DateUtils.formatDate(planLeaveDate, dateFormat);
            String planBackDateStr = DateUtils.formatDate(planBackDate, dateFormat);
            // When no operation option is set, no message is added even though the dates are out
            // of order.
            OperateOption option = this.getOption();
            if (option != null) {
                String modelType = option.getVariableValue("modeltypeforwf");
                // If the modeltypeforwf variable contains "mobile", a shorter message shows only
                // the return date; a null or any other value takes the two-date wording.
                if (modelType != null && modelType.contains("mobile")) {
                    this.addFatalErrorMessage(extendedData,
                            ResManager.loadKDString("计划出发日期应早于计划返回日期（%s）。",
                                    "PROutBApplySaveAndSubmitValidator_1",
                                    "sihc-soefam-opplugin",
                                    new Object[]{planBackDateStr}));
                } else {
                    this.addFatalErrorMessage(extendedData,
                            ResManager.loadKDString("计划出发日期（%1$s）应早于计划返回日期（%2$s）。",
                                    "PROutBApplySaveAndSubmitValidator_0",
                                    "sihc-soefam-opplugin",
                                    new Object[]{planLeaveDateStr, planBackDateStr}));
                }
            }
        }
    }

    /**
     * 重复单据提示
     */
    public void sameBillMessage(ExtendedDataEntity extendedData, DynamicObject dataEntity, DynamicObject sameApplicantBill,
                                 String entityKey) {
        // For the soefam_proutbapply entity the message names the person from person.name; any
        // other entity key uses the second-person wording with only the billno.
        if ("soefam_proutbapply".equals(entityKey)) {
            this.addFatalErrorMessage(extendedData,
                    ResManager.loadKDString("%1$s当前已有进行中的因私出国（境）申请单“%2$s”，不能再次发起申请。",
                            "PROutBApplyPlugin_1",
                            "sihc-soefam-formplugin",
                            new Object[]{dataEntity.getString("person.name"), sameApplicantBill.getString("billno")}));
        } else {
            this.addFatalErrorMessage(extendedData,
                    ResManager.loadKDString("您当前已有进行中的因私出国（境）申请单“%s”，不能再次发起申请。",
                            "PROutBApplySelfListPlugin_0",
                            "sihc-soefam-formplugin",
                            new Object[]{sameApplicantBill.getString("billno")}));
        }
    }
}
