/*
 * Commits a return registration. In the transaction, certificate ids and faid values are collected
 * per row. The return domain service updates the ledger objects and fills a list of them, which
 * then gets the "return_reg" status; each step is timed with a stopwatch. After the transaction,
 * return tasks for the certificates are handled, and the resulting ids are stored
 * Base64-serialised in the "taskIdList" option.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.CertificateReturnDomainService;
import kd.sihc.soefam.business.task.SscTaskService;
import kd.sihc.soefam.common.utils.StopWatchUtils;
import kd.sihc.soefam.opplugin.validator.certificate.CertReturnRegValidator;

import org.apache.commons.lang3.time.StopWatch;

/**
 * @description 归还登记单据提交操作插件
 */
public class CertreturnregCommitOp extends HRDataBaseOp {

    private static final CertificateReturnDomainService CERTIFICATERETURNDOMAINSERVICE = new CertificateReturnDomainService();

    private static final CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = new CertificateApplicationService();

	private static final Log LOG = LogFactory.getLog(CertreturnregCommitOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertReturnRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
	    super.beginOperationTransaction(args);
	    // Only the first data entity is processed.
	    DynamicObject dataEntity = args.getDataEntities()[0];
	    DynamicObjectCollection entryentity = dataEntity.getDynamicObjectCollection("entryentity");
	    List<DynamicObject> updateCertObjectList = new ArrayList<>(entryentity.size());
	    List<Long> certificateIds = new ArrayList<>(entryentity.size());
	    // Filled in step with certificateIds, so index i of each belongs to row i.
	    List<Long> faids = new ArrayList<>(entryentity.size());
	    entryentity.forEach(entryObj -> {
		    Long certificateId = entryObj.getDynamicObject("certificateentity").getLong("id");
		    Long faid = entryObj.getLong("faid");
		    certificateIds.add(certificateId);
		    faids.add(faid);
	    });
	    LOG.info("CertreturnregCommitOp.beginOperationTransaction update start");
	    StopWatch stopWatch = StopWatchUtils.startWatchTime();
	    //更新证书台账实体状态以及借用类型
	    CERTIFICATERETURNDOMAINSERVICE.updateCertreturn(entryentity,updateCertObjectList,certificateIds,faids);
	    StopWatchUtils.stopWatchTime(stopWatch, CertreturnregCommitOp.class, "beginOperationTransaction", "updateCertreturn");
	    // Resetting and restarting the same watch makes the second timing cover only the status
	    // update.
	    stopWatch.reset();
	    stopWatch.start();
	    //更新证书台账实体状态
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("return_reg", updateCertObjectList.toArray(new DynamicObject[0]));
        StopWatchUtils.stopWatchTime(stopWatch, CertreturnregCommitOp.class, "beginOperationTransaction", "initCertificateManageStatus");
    }

	@Override
	public void afterExecuteOperationTransaction(AfterOperationArgs afterOperationArgs) {
		super.afterExecuteOperationTransaction(afterOperationArgs);
		DynamicObject dataEntity = afterOperationArgs.getDataEntities()[0];
		DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
		List<Long> certificateIds = entryEntity.stream()
				.map(dynamicObject -> dynamicObject.getDynamicObject("certificateentity").getLong("id"))
				.collect(Collectors.toList());
		// May be null if the caller set no "appnumber" option.
		String appNumber = getOption().getVariableValue("appnumber");
		StopWatch stopWatch = StopWatchUtils.startWatchTime();
		// The value "hstc" is replaced by "1"; any other value, null included, is passed
		// unchanged.
		List<Long> taskIdList =   SscTaskService.shareTaskHandle(certificateIds,"hstc".equals(appNumber)?"1":appNumber, "soefam_certreturn_ssc");
		StopWatchUtils.stopWatchTime(stopWatch, CertreturnregCommitOp.class, "afterExecuteOperationTransaction", null);
		// Unlike the other commit plugins, the ids here are stored Base64-serialised under
		// "taskIdList", not as JSON under "taskIds".
		getOption().setVariableValue("taskIdList", SerializationUtils.serializeToBase64(taskIdList));
	}
}
