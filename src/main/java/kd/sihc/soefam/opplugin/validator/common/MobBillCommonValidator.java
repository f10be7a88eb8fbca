/*
 * Blocks an operation unless the stored bill is still in audit status "A". It checks only the
 * first data entity and reloads that bill by id through the query service. The check is skipped
 * when the bill is not found or when the operate option variable "modeltypeforwf" is "list".
 * Otherwise any status other than "A" adds an error carrying the operation name.
 */
package kd.sihc.soefam.opplugin.validator.common;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

public class MobBillCommonValidator extends HRDataBaseValidator {
    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        // Only index 0 is read, so an empty array would throw here. Entities after the first are
        // not checked.
        long billId = dataEntities[0].getDataEntity().getLong("id");
        OperateOption option = getOption();
        String modelType = option.getVariableValue("modeltypeforwf");
        DynamicObject faBill = FA_APPLY_QUERY_SERVICE.getFaBillById(billId);
        if (faBill != null && !"list".equals(modelType)) {
            // The status comes from the persisted bill rather than the in-memory entity, so
            // unsaved edits to auditstatus do not change the outcome.
            String auditStatus = faBill.getString("auditstatus");
            if (!"A".equals(auditStatus)) {
                this.addErrorMessage(dataEntities[0], ResManager.loadKDString("只有暂存的单据才能执行“%s”操作。", "MobBillCommonValidator_0", "sihc-soefam-opplugin", this.getOperationName()));
            }
        }
    }
}
