/*
 * Allows terminating a process only for bills whose status is neither completed nor terminated in
 * ForAffProcessStatusEnum. A missing status is rejected too. Each offending row gets its own
 * error, and the others pass.
 */
package kd.sihc.soefam.opplugin.validator.notgacapply;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.common.enums.ForAffProcessStatusEnum;

public class NotGACApplyTerProcessValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            String processStatus = dataEntity.getString("processstatus");
            // Null is rejected explicitly. Without this test, both enum comparisons would be false
            // and a missing status would be allowed to terminate.
            if (processStatus == null ||
                    ForAffProcessStatusEnum.STATUS_COMP.getKey().equals(processStatus) ||
                    ForAffProcessStatusEnum.STATUS_TERM.getKey().equals(processStatus)) {
                this.addErrorMessage(extendedData, ResManager.loadKDString("只可终止流程状态=待提交申请/申请审批中的单据。","NotGACApplyListPlugin_1", "sihc-soefam-formplugin"));
            }
        }
    }
}
