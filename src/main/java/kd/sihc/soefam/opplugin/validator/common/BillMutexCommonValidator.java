/*
 * Rejects an operation on a bill while another session holds a modify lock on the same record
 * through the paired form. For each data entity it swaps the entity key between its plain and
 * "_self" variant. It then asks LockApplicationService for mutexes on that key and the record id.
 * If any come back, it adds a fatal error naming the lock holder and whether they are editing on
 * PC or mobile.
 */
package kd.sihc.soefam.opplugin.validator.common;

import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.application.service.lock.LockApplicationService;

public class BillMutexCommonValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            String entityKey = this.getEntityKey();
            // Locks are looked up on the counterpart form. For example, "abc_self" becomes "abc"
            // and "abc" becomes "abc_self", so an edit open in one form blocks the operation in
            // the other. replaceAll removes every occurrence of "_self" in the key.
            if (entityKey.contains("_self")){
                entityKey = entityKey.replaceAll("_self","");
            }else {
                entityKey = entityKey + "_self";
            }
            // The record id is wrapped in a one-element list, so each entity costs one lock query.
            DynamicObject[] mutexDys = LockApplicationService.checkHasMutex(entityKey, Collections.singletonList(dataEntity.getLong("id")), "modify");
            if (mutexDys != null && mutexDys.length != 0) {
                // Only the first returned mutex is reported. Any client value other than "web",
                // including null, gets the mobile message.
                String client = mutexDys[0].getString("client");
                if ("web".equals(client)) {
                    this.addFatalErrorMessage(extendedData, ResManager.loadKDString("%s正在PC端编辑该记录，请稍后再试。", "NotGACApplyListPlugin_2", "sihc-soefam-formplugin", mutexDys[0].getString("user.name")));
                } else {
                    this.addFatalErrorMessage(extendedData, ResManager.loadKDString("%s正在移动端编辑该记录，请稍后再试。", "NotGACApplyListPlugin_3", "sihc-soefam-formplugin", mutexDys[0].getString("user.name")));
                }
            }
        }
    }
}
