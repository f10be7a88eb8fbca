/*
 * Allows deleting an application only while its process status equals the waiting-for-submit key
 * of ForAffProcessStatusEnum. Every other status adds an error for that row without affecting the
 * others.
 */
package kd.sihc.soefam.opplugin.validator.notgacapply;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

public class NotGACApplyDeleteValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            String processStatus = dataEntity.getString("processstatus");
            // The enum key is the receiver of equals, so a null processstatus simply fails the
            // comparison and is rejected rather than throwing.
            if (!ForAffProcessStatusEnum.STATUS_WAITSUB.getKey().equals(processStatus)){
                addErrorMessage(extendedData, ResManager.loadKDString("只可删除流程状态=待提交申请的单据。","NotGACApplyDeleteValidator_0", "sihc-soefam-opplugin"));
            }

        }
    }
}
