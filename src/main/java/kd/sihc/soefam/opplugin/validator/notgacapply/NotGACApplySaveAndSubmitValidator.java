/*
 * Checks each application bill on save and submit. While the bill is in audit status "A", no other
 * matching bill may exist for the same person and form type. The plan lend date must not be after
 * the plan return date, all must-upload materials need attachments, and the ID number must be well
 * formed. When business type is "1", at least one visa item must be ticked. The loop reads fields
 * and hands each case to a helper that adds the error, so one bill can collect several messages.
 */
package kd.sihc.soefam.opplugin.validator.notgacapply;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soebs.business.cadre.file.HspmIdentityServiceImpl;
import kd.sihc.soefam.business.application.external.inte.InternationService;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

/**
 * 保存及提交校验：进行中的申请单、计划日期、必传材料、证件号码及证照办理事项
 */
public class NotGACApplySaveAndSubmitValidator extends HRDataBaseValidator {

    /**
     * Obtained once from ServiceFactory and shared by all instances.
     */
    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            String auditStatus = dataEntity.getString("auditstatus");
            // 保存状态=A
            if ("A".equals(auditStatus)) {
                // The person id, form type and this bill's id are passed to the query. A non-null
                // result is reported as the conflicting bill.
                DynamicObject sameApplicantBill = FA_APPLY_QUERY_SERVICE.isExistSameApplicant(dataEntity.getLong("person.id"), dataEntity.getString("applyformtype"), dataEntity.getLong("id"));
                if (sameApplicantBill != null){
                    String entityKey = this.getEntityKey();
                    this.sameBillMessage(extendedData, dataEntity, sameApplicantBill, entityKey);
                }
            }
            // Either date may be null, and the order check runs only when both are set.
            Date planLendDate = dataEntity.getDate("planlenddate");
            Date planReturnDate = dataEntity.getDate("planreturndate");
            // 计划归还日期应该大于或等于计划借出日期
            if (planLendDate != null && planReturnDate != null){
                this.dataMessage(extendedData, planLendDate, planReturnDate);
            }
            // Material rows come from the bill's own entry collection, so an empty collection
            // yields no missing materials and no error.
            DynamicObjectCollection faMaterialEntity = dataEntity.getDynamicObjectCollection("famaterialentity");
            // 必填未上传的材料
            List<DynamicObject> notUploadEntity =
                    faMaterialEntity.stream()
                            // 必须上传
                            .filter(entry->"1".equals(entry.getString("famaterialtpl.ismustupload")))
                            // 不存在材料附件
                            .filter(entry->entry.getDynamicObjectCollection("famaterialatt").size() == 0)
                            .collect(Collectors.toList());
            // 有一项或多项必填材料未上传
            this.faMaterialMessage(extendedData, notUploadEntity);
            // A blank or null ID number skips format validation entirely.
            String idno = dataEntity.getString("idno");
            // 证件号码不为空
            if (!StringUtils.isBlank(idno)){
                // 验证证件号码格式是否正确
                this.validNumber(extendedData, idno);
            }
            // 业务类型 证件办理
            if ("1".equals(dataEntity.getString("businesstype"))) {
                // Other business types skip the visa check, even if rows are ticked.
                DynamicObjectCollection visaEntity = dataEntity.getDynamicObjectCollection("visaprocessentity");
                checkVisaEntity(extendedData, visaEntity);
            }
        }
    }

    /**
     * 至少需要选择一个证照办理事项
     * */
    private void checkVisaEntity(ExtendedDataEntity extendedData, DynamicObjectCollection visaEntity) {
        // Counts rows whose ischecked value equals Boolean true. An empty collection counts as 0
        // and raises the fatal error.
        long num = visaEntity.stream()
                .filter(dynamicObject -> dynamicObject.get("ischecked").equals(true))
                .count();
        if (num == 0) {
            // 未选择一个证照办理事项。
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("请至少选择一个证照办理事项。","NotGACApplySaveAndSubmitValidator_4", "sihc-soefam-opplugin"));
        }
    }

    /**
     * 验证证件号码格式是否正确
     * */
    public void validNumber(ExtendedDataEntity extendedData, String number) {
        // The number is validated against type code "CN01". Only an explicit false reports an
        // error; a null result adds nothing.
        Boolean isValid = new HspmIdentityServiceImpl().validIdentityCardNo(null, "CN01", number);
        if (isValid != null && !isValid){
            this.addFatalErrorMessage(extendedData,  ResManager.loadKDString("证件号码格式有误，请重新填写。","NotGACApplySaveAndSubmitValidator_3", "sihc-soefam-opplugin"));
        }
    }

    /**
     * 有一项或多项必填材料未上传
     * */
    public void faMaterialMessage(ExtendedDataEntity extendedData, List<DynamicObject> notUploadEntity) {
        // With zero missing materials nothing is added. With one, a generic message is shown. With
        // more, their names, joined with "、", fill the placeholder.
        if (notUploadEntity.size() == 1){
            this.addErrorMessage(extendedData, ResManager.loadKDString("请按要求上传材料。","NotGACApplySaveAndSubmitValidator_1", "sihc-soefam-opplugin"));
        }else if (notUploadEntity.size() > 1){
            this.addErrorMessage(extendedData, ResManager.loadKDString("请按要求上传材料“%s”。","NotGACApplySaveAndSubmitValidator_2","sihc-soefam-opplugin", notUploadEntity.stream().map(entry -> entry.getString("famaterialtpl.name")).collect(Collectors.joining("、"))));
        }
    }

    /**
     * 计划借出日期不能晚于计划归还日期
     * */
    public void dataMessage(ExtendedDataEntity extendedData, Date planLendDate, Date planReturnDate) {
        String dateFormat = InternationService.getDateFormat();
        // after() is false for an equal instant, so identical lend and return dates pass.
        if (planLendDate.after(planReturnDate)){
            String planLendDateStr = DateUtils.formatDate(planLendDate, dateFormat);
            String planReturnDateStr = DateUtils.formatDate(planReturnDate, dateFormat);
            OperateOption option = getOption();
            // With no operate option, nothing is added, even though the dates are out of order.
            if (option == null){
                return;
            }
            String modelType = option.getVariableValue("modeltypeforwf");
            // Any model type containing "mobile" gets a shorter message showing only the return
            // date. Other types show both formatted dates.
            if (modelType != null && modelType.contains("mobile")){
                this.addFatalErrorMessage(extendedData, ResManager.loadKDString("计划借出日期应早于计划归还日期（%s）。","NotGACApplySaveAndSubmitValidator_5","sihc-soefam-opplugin", planReturnDateStr));
            }else {
                this.addFatalErrorMessage(extendedData, ResManager.loadKDString("计划借出日期（%1$s）应早于计划归还日期（%2$s）。","NotGACApplySaveAndSubmitValidator_0","sihc-soefam-opplugin", planLendDateStr,planReturnDateStr));
            }
        }
    }

    /**
     * 申请人有同申请类别的进行中的单据
     * */
    public void sameBillMessage(ExtendedDataEntity extendedData, DynamicObject dataEntity, DynamicObject sameApplicantBill, String entityKey) {
        // The key "soefam_notgacapply" gets a message naming the applicant and the other bill
        // number. Every other entity key gets a first-person message with the bill number only.
        if ("soefam_notgacapply".equals(entityKey)){
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("%1$s当前已有进行中的不出国（境）申请单“%2$s”，不能再次发起申请。", "NotGACApplyPlugin_1", "sihc-soefam-formplugin", dataEntity.getString("person.name"), sameApplicantBill.getString("billno")));
        }else{
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("您当前已有进行中的不出国（境）申请单“%s”，不能再次发起申请。", "NotGACApplySelfListPlugin_1", "sihc-soefam-formplugin", sameApplicantBill.getString("billno")));
        }
    }
}
