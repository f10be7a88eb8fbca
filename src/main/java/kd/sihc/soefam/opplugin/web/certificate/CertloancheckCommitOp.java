/*
 * Commits a loan check on certificates. The registration-loan validator and the lent-out validator
 * are both added. In the transaction, certificate ids and faid values are collected per row and,
 * together with an empty list, passed to the lending domain service; whatever ledger objects it
 * puts in that list then get the "lentout_reg" status. After the transaction a
 * "soefam_certreturn_ssc" task is created for the certificates. Lend tasks are then handled with
 * the "pageSource" option, and their ids are stored as JSON in the "taskIds" option.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.external.task.SscTaskExternalService;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.CertificateLendDomainService;
import kd.sihc.soefam.business.task.SscTaskService;
import kd.sihc.soefam.opplugin.validator.certificate.CertLentOutRegValidator;
import kd.sihc.soefam.opplugin.validator.certificate.CertRegLoanValidator;

/**
 * @description 租借验证提交操作插件
 */
public class CertloancheckCommitOp extends HRDataBaseOp {

    private static final CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = new CertificateApplicationService();

    private static final CertificateLendDomainService CERTIFICATELENDDOMAINSERVICE = new CertificateLendDomainService();

		private static final Log LOG = LogFactory.getLog(CertloancheckCommitOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertRegLoanValidator());
        e.addValidator(new CertLentOutRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args){
        super.beginOperationTransaction(args);
        // Only the first data entity is processed.
        DynamicObject dataEntity = args.getDataEntities()[0];

        DynamicObjectCollection entryentity = dataEntity.getDynamicObjectCollection("entryentity");
        // Starts empty. The status update below receives only what updateCertlentout adds to it.
        List<DynamicObject> updateCertObjectList = new ArrayList<>(entryentity.size());
				List<Long> certificateIds = new ArrayList<>(entryentity.size());
				List<Long> faids = new ArrayList<>(entryentity.size());
        // certificateIds and faids are filled side by side, so index i in both refers to row i.
        // For example, rows with certificates 11 and 12 give [11, 12] and their two faid values in
        // the same order.
        entryentity.forEach(entryObj -> {
	        // A row with no certificateentity fails here with a NullPointerException.
	        Long certificateId = entryObj.getDynamicObject("certificateentity").getLong("id");
	        Long faid = entryObj.getLong("faid");
					certificateIds.add(certificateId);
					faids.add(faid);
        });
				//更新状态为已借出
				CERTIFICATELENDDOMAINSERVICE.updateCertlentout(entryentity,updateCertObjectList,certificateIds,faids);
        //更新证书台账实体状态为已借出
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("lentout_reg", updateCertObjectList.toArray(new DynamicObject[0]));

    }

		@Override
		public void afterExecuteOperationTransaction(AfterOperationArgs afterOperationArgs) {
			super.afterExecuteOperationTransaction(afterOperationArgs);
			DynamicObject dataEntity = afterOperationArgs.getDataEntities()[0];
			DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
			List<Long> certificateIds = entryEntity.stream()
					.map(dynamicObject -> dynamicObject.getDynamicObject("certificateentity").getLong("id"))
					.collect(Collectors.toList());
			// If task creation throws, the exception is only logged and the method goes on to
			// share tasks.
			try {
				SscTaskExternalService.createTask4HRNotActivity("soefam_certreturn_ssc",certificateIds);
			}catch (Exception exception){
				LOG.info("CertloancheckCommitOp.afterExecuteOperationTransaction.exception:{}", exception);
			}
			// This call is outside the try block, so its exceptions propagate.
			List<Long> taskIds = SscTaskService.shareTaskHandle(certificateIds, getOption().getVariableValue("pageSource"), "soefam_certlend_ssc");
			// The ids are stored in the option as a JSON array string.
			getOption().setVariableValue("taskIds", JSON.toJSONString(taskIds));
		}
}
