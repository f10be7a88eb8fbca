/*
 * Rejects termination of private overseas-travel application bills whose process status is null or
 * matches the completed or terminated key of ForAffProcessStatusEnum, and adds a localized error
 * to each such entity.
 */
package kd.sihc.soefam.opplugin.validator.proutbapply;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

/**
 * 因私出国（境）申请单终止校验
 *
 */

public class PROutBApplyTerProcessValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            // Rejection works as a block list: null is rejected outright, while any other status
            // that equals neither the completed nor the terminated key passes, even one the enum
            // does not define.
            String processStatus = dataEntity.getString("processstatus");
            // 只允许流程状态=待提交申请/申请审批中的单据进行终止处理
            if(processStatus == null || ForAffProcessStatusEnum.STATUS_COMP.getKey().equals(processStatus) || ForAffProcessStatusEnum.STATUS_TERM.getKey().equals(processStatus)){
                this.addErrorMessage(extendedData,
                        ResManager.loadKDString("只可终止流程状态=待提交申请/申请审批中的单据。",
                                "NotGACApplyListPlugin_1",
                                "sihc-soefam-formplugin",
                                new Object[0]));
            }
        }
    }
}
