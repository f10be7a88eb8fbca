/*
 * Confirms a not-stored registration for certificates: each entry row yields a new registration
 * record holding its reason and remark, and the reason is also copied onto the certificate
 * management record. beginOperationTransaction uses buildUpdateData to build the records and a map
 * from certificate id to reason. It then demotes earlier latest records via queryHistoryData and
 * saves the new records. Finally it reloads the certificates' nostorereason field, fills it from
 * the map and updates them.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;
import kd.sihc.soefam.business.domain.certificate.CertificateNotInRegDomainService;

/**
 * @description: 未入库登记确认
 */
public class CertNotInRegConfirmOp extends HRDataBaseOp {
    private static final CertificateNotInRegDomainService CERTIFICATENOTINREGDOMAINSERVICE = CertificateNotInRegDomainService.init();
    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the first data entity's entry rows are processed.
        DynamicObject dataEntity = args.getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
        List<DynamicObject> saveDynObjList = new ArrayList<>(entryEntity.size());
        List<Long> certIdList = new ArrayList<>(8);
        Map<Long, Object> noStoreReasonMap = new HashMap<>(entryEntity.size());
        entryEntity.forEach(dyObj -> buildUpdateData(saveDynObjList, certIdList, dyObj, noStoreReasonMap));
        //更新最新状态为0
        DynamicObject[] certList = queryHistoryData(certIdList);
        // Demotion runs before the save so the newly built records, flagged 1, are not reset.
        CERTIFICATENOTINREGDOMAINSERVICE.update(certList);
        //保存证件未入库登记记录
        CERTIFICATENOTINREGDOMAINSERVICE.save(saveDynObjList.toArray(new DynamicObject[0]));
        //更新不能入库原因
        DynamicObject[] certificateObjList = CERTIFICATEMGDOMAINSERVICE.query("nostorereason", new QFilter("id", "in", certIdList).toArray());
        for (DynamicObject dynamicObject : certificateObjList) {
            // A certificate named in several rows takes the reason from the last such row, since
            // later puts overwrite earlier ones.
            dynamicObject.set("nostorereason", noStoreReasonMap.get(dynamicObject.getLong("id")));
        }
        CERTIFICATEMGDOMAINSERVICE.update(certificateObjList);
    }

    /**
     * Loads the current latest records for the ids and flips their flag to 0 in memory only; the
     * caller persists them.
     */
    private DynamicObject[] queryHistoryData(List<Long> certIdList) {
        QFilter qFilter = new QFilter("certificate", "in", certIdList);
        qFilter.and(new QFilter("latestrecord", "=", "1"));
        DynamicObject[] certList = CERTIFICATENOTINREGDOMAINSERVICE.query("latestrecord", qFilter.toArray());
        if (certList != null && certList.length > 0) {
            Arrays.stream(certList).forEach(dynamicObject -> {
                dynamicObject.set("latestrecord", "0");
            });
        }
        return certList;
    }

    private void buildUpdateData(List<DynamicObject> saveDynObjList, List<Long> certIdList, DynamicObject dyObj, Map<Long, Object> noStoreReasonMap) {
        DynamicObject dynamicObject = CERTIFICATENOTINREGDOMAINSERVICE.generateEmptyDynamicObject();
        DynamicObject certificateObj = dyObj.getDynamicObject("certificateentity");
        noStoreReasonMap.put(certificateObj.getLong("id"), dyObj.get("nostorereason"));
        certIdList.add(certificateObj.getLong("id"));
        dynamicObject.set("certificate", certificateObj);
        dynamicObject.set("nostorereason", dyObj.get("nostorereason"));
        dynamicObject.set("remark", dyObj.get("remark"));
        dynamicObject.set("latestrecord", "1");
        saveDynObjList.add(dynamicObject);
    }
}
