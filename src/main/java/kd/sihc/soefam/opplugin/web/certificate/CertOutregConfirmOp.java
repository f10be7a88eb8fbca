/*
 * Confirms certificate release registration: each entry row of the first data entity becomes a new
 * release record that reuses the certificate's existing certinfo reference and carries the release
 * date, receiver, reason and remark. beginOperationTransaction collects records, certificate ids
 * and certificate objects through buildUpdateData. It then updates the certificates' management
 * status for out_reg, demotes earlier latest release records via queryHistoryData, and saves the
 * new ones. Unlike storage confirmation, no certificate-info record is created and no ids are
 * reported back.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.helper.CertOutregHelper;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;
import kd.sihc.soefam.opplugin.validator.certificate.CertificateOutRegValidator;

/**
 * @description: 证件出库登记确认
 */
public class CertOutregConfirmOp extends HRDataBaseOp implements CertificateConstants {
    /**
     * Supplies the query, update, save and empty-object calls for release records.
     */
    private static CertOutregHelper CERTOUTREGHELPER = CertOutregHelper.init();
    private static CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = new CertificateApplicationService();

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // Registers CertificateOutRegValidator in addition to the superclass's validators.
        e.addValidator(new CertificateOutRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject dataEntity = args.getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
        List<DynamicObject> saveDynObjList = new ArrayList<>(entryEntity.size());
        List<Long> certIdList = new ArrayList<>(8);
        List<DynamicObject> updateCertObjectList = new ArrayList<>(entryEntity.size());
        entryEntity.forEach(dyObj -> buildUpdateData(saveDynObjList, certIdList, updateCertObjectList, dyObj));
        //更新证件库管理界面的状态
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("out_reg", updateCertObjectList.toArray(new DynamicObject[0]));
        //更新最新状态为0
        DynamicObject[] certList = queryHistoryData(certIdList);
        // The history query runs before the save, so the new records flagged 1 are not demoted
        // along with the old ones.
        CERTOUTREGHELPER.update(certList);
        //保存介质出库登记记录
        CERTOUTREGHELPER.save(saveDynObjList.toArray(new DynamicObject[0]));
    }

    /**
     * Loads just the latestrecord field of release records for these certificates still flagged 1
     * and sets it to 0 in memory; the caller persists the change.
     */
    private DynamicObject[] queryHistoryData(List<Long> certIdList) {
        QFilter qFilter = new QFilter("certificate", "in", certIdList);
        qFilter.and(new QFilter("latestrecord", "=", "1"));
        DynamicObject[] certList = CERTOUTREGHELPER.query("latestrecord", qFilter.toArray());
        if (certList != null && certList.length > 0) {
            Arrays.stream(certList).forEach(dynamicObject -> {
                dynamicObject.set("latestrecord", "0");
            });
        }
        return certList;
    }

    private void buildUpdateData(List<DynamicObject> saveDynObjList, List<Long> certIdList, List<DynamicObject> updateCertObjectList, DynamicObject dyObj) {
        DynamicObject dynamicObject = CERTOUTREGHELPER.generateEmptyDynamicObject();
        DynamicObject certificateObj = dyObj.getDynamicObject("certificateentity");
        // The release record points at whatever certinfo the certificate already references; no
        // new info record is created here.
        DynamicObject certInfoObj = certificateObj.getDynamicObject("certinfo");
        certIdList.add(certificateObj.getLong("id"));
        updateCertObjectList.add(certificateObj);
        dynamicObject.set("certificate", certificateObj);
        dynamicObject.set("certinfo", certInfoObj);
        dynamicObject.set("outdate", dyObj.get("outdate"));
        dynamicObject.set("receiver", dyObj.get("receiver"));
        dynamicObject.set("remark", dyObj.get("remark"));
        // Flags the new record as latest; queryHistoryData resets the earlier ones.
        dynamicObject.set("latestrecord", "1");
        dynamicObject.set("outreason", dyObj.get("outreason"));
        saveDynObjList.add(dynamicObject);
    }
}
