/*
 * Confirms a certificate storage registration: each row of the entry grid produces a new
 * registration record, a new certificate-info record, and storage fields written onto the
 * certificate itself. beginOperationTransaction has buildUpdateData fill parallel lists per row
 * and sends the info records to initCertinfo. It then links the returned info ids back to
 * certificates and registration records, updates certificate status, demotes earlier latest
 * records through queryHistoryData and saves the new ones. The handled certificate ids are kept in
 * an instance field so that onReturnOperation can report them as the successful primary keys.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.ReturnOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.CertificateInRegDomainService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.opplugin.validator.certificate.CertificateInRegValidator;

/**
 * @description: 入库登记确认
 */
public class CertInRegConfirmOp extends HRDataBaseOp {
    private static final CertificateInRegDomainService CERTIFICATEINREGDOMAINSERVICE = CertificateInRegDomainService.init();
    private static final CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = ServiceFactory.getService(CertificateApplicationService.class);

    /**
     * Filled during the transaction and read in onReturnOperation, so both hooks must run on the
     * same instance.
     */
    List<Object> successCertificateIdList = new ArrayList<>();

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertificateInRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the first data entity of the operation is read; its entry rows drive everything
        // below.
        DynamicObject dataEntity = args.getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
        List<DynamicObject> saveDynObjList = new ArrayList<>(entryEntity.size());
        List<Long> certIdList = new ArrayList<>(8);
        List<DynamicObject> updateCertObjectList = new ArrayList<>(entryEntity.size());
        List<DynamicObject> certInfoList = new ArrayList<>(entryEntity.size());
        // Each entry row adds one item to each of the four lists, so the lists stay aligned with
        // the rows; certIdList can hold repeats if a certificate appears twice.
        entryEntity.forEach(dyObj -> buildUpdateData(saveDynObjList, certIdList, updateCertObjectList, certInfoList, dyObj));
        //初始化证件信息
        DynamicObject[] certInfoArray = CERTIFICATEAPPLICATIONSERVICE.initCertinfo("in_reg", certInfoList.toArray(new DynamicObject[0]));
        // Keys each returned info record by its certificate id, and the first record wins on a
        // duplicate certificate. Example: info ids 501 and 502 returned for certificates 101 and
        // 102 give {101=501, 102=502}.
        Map<Long, Long> certInfoMap = Arrays.stream(certInfoArray).collect(Collectors.toMap(dynamicObject -> dynamicObject.getLong("certificate.id"),
                dynamicObject -> dynamicObject.getLong("id"), (v1, v2) -> v1));
        // Certificate objects are looked up by their own id, while registration records below go
        // through their certificate reference, so both end up pointing at the same returned info
        // id.
        updateCertObjectList.forEach(dynamicObject -> dynamicObject.set("certinfo", certInfoMap.get(dynamicObject.getLong("id"))));
        saveDynObjList.forEach(dynamicObject -> dynamicObject.set("certinfo", certInfoMap.get(dynamicObject.getLong("certificate.id"))));
        //更新证件库管理界面的状态
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("in_reg", updateCertObjectList.toArray(new DynamicObject[0]));
        //更新最新状态为0
        DynamicObject[] certList = queryHistoryData(certIdList);
        // History is demoted before the new records are saved, so the query cannot pick up and
        // zero the rows just built with latestrecord 1.
        CERTIFICATEINREGDOMAINSERVICE.update(certList);
        //保存证件入库登记记录
        CERTIFICATEINREGDOMAINSERVICE.save(saveDynObjList.toArray(new DynamicObject[0]));
        successCertificateIdList.addAll(certIdList);
    }

    /**
     * Loads only the latestrecord field of registration records for the given certificates that
     * are still flagged 1, sets the flag to 0 in memory, and leaves persisting to the caller.
     */
    private DynamicObject[] queryHistoryData(List<Long> certIdList) {
        QFilter qFilter = new QFilter("certificate", "in", certIdList);
        qFilter.and(new QFilter("latestrecord", "=", "1"));
        DynamicObject[] certList = CERTIFICATEINREGDOMAINSERVICE.query("latestrecord", qFilter.toArray());
        if (certList != null && certList.length > 0) {
            Arrays.stream(certList).forEach(dynamicObject -> {
                dynamicObject.set("latestrecord", "0");
            });
        }
        return certList;
    }

    private void buildUpdateData(List<DynamicObject> saveDynObjList, List<Long> certIdList, List<DynamicObject> updateCertObjectList, List<DynamicObject> certInfoList, DynamicObject dyObj) {
        DynamicObject dynamicObject = CERTIFICATEINREGDOMAINSERVICE.generateEmptyDynamicObject();
        DynamicObject certificateObj = dyObj.getDynamicObject("certificateentity");
        // Storage location and file number are written onto the certificate object itself, so the
        // objects later passed to initCertificateManageStatus carry them.
        certificateObj.set("storageplace", dyObj.get("storagelocation"));
        certificateObj.set("onfilenum", dyObj.get("onfilenum"));
        DynamicObject certInfoObj = CertificateInRegDomainService.CERT_INFO_HELPER.generateEmptyDynamicObject();
        certInfoObj.set("certificate", certificateObj);
        certInfoObj.set("org", certificateObj.get("org"));
        certInfoObj.set("certnumber", dyObj.get("certnumber"));
        certInfoObj.set("signdate", dyObj.get("signdate"));
        certInfoObj.set("pervaldate", dyObj.get("pervaldate"));
        certInfoObj.set("signorg", dyObj.get("signorg"));
        certInfoObj.set("signplace", dyObj.get("signplace"));
        certInfoObj.set("remarks", dyObj.get("remarks"));
        certInfoObj.set("faceimage", dyObj.get("faceimageentity"));
        certInfoList.add(certInfoObj);
        certIdList.add(certificateObj.getLong("id"));
        updateCertObjectList.add(certificateObj);
        dynamicObject.set("certificate", certificateObj);
        dynamicObject.set("certinfo", certInfoObj);
        dynamicObject.set("storagedate", dyObj.get("storagedate"));
        dynamicObject.set("storagelocation", dyObj.get("storagelocation"));
        dynamicObject.set("remark", dyObj.get("remark"));
        // Marks the new record as the latest for its certificate; older ones are reset to 0 by
        // queryHistoryData.
        dynamicObject.set("latestrecord", "1");
        saveDynObjList.add(dynamicObject);
    }

    @Override
    public void onReturnOperation(ReturnOperationArgs e) {
        super.onReturnOperation(e);
        operationResult.setSuccessPkIds(successCertificateIdList);
    }
}
