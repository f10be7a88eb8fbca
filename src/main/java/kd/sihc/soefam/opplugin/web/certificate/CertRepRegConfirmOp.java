/*
 * Confirms a replacement registration for certificates. Each entry row gives a new
 * certificate-info object, built from the row's new number, sign data and face image, and a new
 * replacement record that links the certificate ledger object to its old and new info. The row
 * loop fills four shared lists that every later step reads, so it must run first. Inside the
 * transaction the new info is initialised, each ledger object is pointed at its new info id and
 * gets the "replace_reg" status, older records lose their latest flag, the old info objects get
 * effectivestatus "0", and the new records are saved.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.CertificateInRegDomainService;
import kd.sihc.soefam.business.domain.certificate.CertificateRepRegDomainService;
import kd.sihc.soefam.opplugin.validator.certificate.CertificateRepRegValidator;

/**
 * @description 补办登记单据操作插件
 */
public class CertRepRegConfirmOp extends HRDataBaseOp {

    /**
     * Static instances, so every invocation of this plugin shares them.
     */
    private static final CertificateRepRegDomainService REPLACEREGDOMAINSERVICE = CertificateRepRegDomainService.init();

    private static final CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = new CertificateApplicationService();

    /**
     * Helper bound to the "soefam_certinfo" entity, used only to read and flip effectivestatus on
     * the old info rows.
     */
    private static final HRBaseServiceHelper CERTINFO_HELPER = new HRBaseServiceHelper("soefam_certinfo");

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertificateRepRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the first data entity of the operation is read.
        DynamicObject dataEntity = args.getDataEntities()[0];


        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
	    List<DynamicObject> saveDynObjList = new ArrayList<>(entryEntity.size());
	    // Holds one certificate id per row; the capacity is only a starting size and the list
	    // grows as needed.
	    List<Long> certIdList = new ArrayList<>(8);
        List<DynamicObject> updateCertObjectList = new ArrayList<>(entryEntity.size());
        List<DynamicObject> certInfoList = new ArrayList<>(entryEntity.size());
		entryEntity.forEach(dyObj -> buildUpdateData(saveDynObjList,certIdList,updateCertObjectList,certInfoList,dyObj));
        // This must run before the ledger objects get their new certinfo, so the list still holds
        // the ids of the info they pointed to before.
        List<Long> oldCertInfoIdList = updateCertObjectList.stream().map(dyn -> dyn.getLong("certinfo.id")).collect(Collectors.toList());

        //初始化证件信息
        DynamicObject[] certInfoArray = CERTIFICATEAPPLICATIONSERVICE.initCertinfo("replace_reg", certInfoList.toArray(new DynamicObject[0]));

        //更新证件信息id到证书台账实体
        Map<Long, Long> certInfoMap = Arrays.stream(certInfoArray).collect(
                Collectors.toMap(dynamicObject -> dynamicObject.getLong("certificate.id"), dynamicObject -> dynamicObject.getLong("id"), (v1, v2) -> v1));
        // Keyed by the ledger object's own id, which matches the "certificate.id" key of the map.
        // A certificate missing from the returned array gets null from the map. If two rows name
        // certificate 100, the map keeps the id of the first returned info object.
        updateCertObjectList.forEach(dynamicObject -> dynamicObject.set("certinfo",certInfoMap.get(dynamicObject.getLong("id"))));
        //更新证书台账状态
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("replace_reg", updateCertObjectList.toArray(new DynamicObject[0]));

        //更新历史数据状态为非最新记录
	    DynamicObject[] certList = queryHistoryData(certIdList);
	    // Saves the history records whose latestrecord flag queryHistoryData just set to "0".
	    REPLACEREGDOMAINSERVICE.update(certList);
	    updateOldCertInfo(oldCertInfoIdList);
	    // Saving last matters: if the new records, each flagged "1", were saved before the history
	    // query, that query would match them and clear their flag as well.
	    REPLACEREGDOMAINSERVICE.save(saveDynObjList.toArray(new DynamicObject[0]));
    }

	/**
	 * Loads only effectivestatus for the given ids and keeps those equal to "1". It sets them to
	 * "0" and writes back only those changed rows. If none match, nothing is updated.
	 */
	private void updateOldCertInfo(List<Long> oldCertInfoIdList) {
		QFilter qFilter = new QFilter("id", "in", oldCertInfoIdList);
		DynamicObject[] oldCertInfoList = CERTINFO_HELPER.query("effectivestatus", qFilter.toArray());
		List<DynamicObject> certInfoList = Stream.of(oldCertInfoList).filter(dyn -> "1".equals(dyn.getString("effectivestatus"))).collect(Collectors.toList());
		if(CollectionUtils.isNotEmpty(certInfoList)){
			certInfoList.forEach(dyn ->{
				dyn.set("effectivestatus","0");
			});
			CERTINFO_HELPER.update(certInfoList.toArray(new DynamicObject[0]));
		}
	}

	/**
	 * Finds the records of these certificates still flagged "1" and sets them to "0" in memory
	 * only; the caller persists them. A null or empty result is returned as is.
	 */
	private DynamicObject[] queryHistoryData(List<Long> certIdList) {
	    QFilter qFilter = new QFilter("certificate","in",certIdList);
	    qFilter.and(new QFilter("latestrecord","=","1"));
	    DynamicObject[] certList = REPLACEREGDOMAINSERVICE.query("latestrecord", qFilter.toArray());
	    if(certList!=null&&certList.length>0){
		    Arrays.stream(certList).forEach(dynamicObject-> dynamicObject.set("latestrecord","0"));
	    }
	    return certList;
    }

	/**
	 * @apiNote 组装更新数据
	 */
	private void buildUpdateData(List<DynamicObject> saveDynObjList, List<Long> certIdList, List<DynamicObject> updateCertObjectList, List<DynamicObject> certInfoList, DynamicObject dyObj) {
		// Each call appends one item to each of the four lists, so their lengths stay equal to the
		// number of rows.
		DynamicObject dynamicObject = REPLACEREGDOMAINSERVICE.generateEmptyDynamicObject();
		DynamicObject certificateObj = dyObj.getDynamicObject("certificateentity");
		DynamicObject newCertificateObj = buildNewCertificateObj(certInfoList, dyObj, certificateObj);
		certIdList.add(certificateObj.getLong("id"));
		updateCertObjectList.add(certificateObj);
		// The current certinfo is read here, before the confirm step replaces it on the same
		// ledger object.
		dynamicObject.set("oldcertinfo", certificateObj.get("certinfo"));
		dynamicObject.set("newcertinfo", newCertificateObj);
		dynamicObject.set("certificate", certificateObj);
		// This changes the ledger object in place; it is the same instance added to
		// updateCertObjectList.
		certificateObj.set("onfilenum", dyObj.get("newonfilenum"));
		dynamicObject.set("replacedate", dyObj.get("replacedate"));
		dynamicObject.set("remark", dyObj.get("remark"));
		dynamicObject.set("latestrecord", "1");
		saveDynObjList.add(dynamicObject);
	}

	/**
	 * Builds an empty info object from the in-registration helper and copies into it the ledger
	 * object and its org plus the row's new values. The number comes from "newcertnumber" and the
	 * image from "faceimageentity". The object is added to the list and also returned, so the
	 * replacement record and the list share one instance.
	 */
	private DynamicObject buildNewCertificateObj(List<DynamicObject> certInfoObjList, DynamicObject dyObj, DynamicObject certificateObj) {
        DynamicObject certInfoObj = CertificateInRegDomainService.CERT_INFO_HELPER.generateEmptyDynamicObject();
        certInfoObj.set("certificate",certificateObj);
        certInfoObj.set("org",certificateObj.get("org"));
        certInfoObj.set("certnumber",dyObj.get("newcertnumber"));
        certInfoObj.set("signdate",dyObj.get("signdate"));
        certInfoObj.set("pervaldate",dyObj.get("pervaldate"));
        certInfoObj.set("signorg",dyObj.get("signorg"));
        certInfoObj.set("signplace",dyObj.get("signplace"));
        certInfoObj.set("remarks",dyObj.get("remarks"));
        certInfoObj.set("faceimage",dyObj.get("faceimageentity"));
        certInfoObjList.add(certInfoObj);
        return certInfoObj;
    }
}
