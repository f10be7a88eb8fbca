/*
 * Prevents deleting a management-organization range whose management org is already in use. It
 * fetches the used org id list once from FilPerDomainService. It then adds an error for each data
 * entity whose "manageorg.id" appears in that list.
 */
package kd.sihc.soefam.opplugin.validator.manageorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService;

public class MgOrgRangeDelValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        FilPerDomainService filPerDomainService = new FilPerDomainService();
        // Loaded once before the loop, so all selected rows share one query. Each contains call
        // scans the list linearly.
        List<Long> fileManageOrg = filPerDomainService.getUsedManageOrgIdList();
        for (ExtendedDataEntity extendedData : this.getDataEntities()) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            if (fileManageOrg.contains(dataEntity.getLong("manageorg.id"))) {
                this.addErrorMessage(extendedData, ResManager.loadKDString("存在引用不能删除。","MgOrgRangeDelValidator_0", "sihc-soefam-opplugin"));
            }
        }
    }
}
