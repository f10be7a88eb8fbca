/*
 * Blocks deletion of overseas official-visit application bills unless their process status matches
 * the waiting-for-submission key of ForAffProcessStatusEnum. Each selected entity is checked on
 * its own, and every failing one gets a localized error, so one bill's status never affects
 * another's.
 */
package kd.sihc.soefam.opplugin.validator.onbusabroadapply;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

/**
 * 国（境）外公务、出访申请单删除校验
 *
 */
public class OnBusAbrApplyDeleteValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            // The match is made against the enum key, so a null or empty processstatus does not
            // match and that bill is rejected.
            String processStatus = dataEntity.getString("processstatus");
            if(!ForAffProcessStatusEnum.STATUS_WAITSUB.getKey().equals(processStatus)){
                this.addErrorMessage(extendedData,
                        ResManager.loadKDString("只可删除流程状态=待提交申请的单据。",
                                "NotGACApplyDeleteValidator_0",
                                "sihc-soefam-opplugin",
                                new Object[0]));
            }
        }

    }
}
