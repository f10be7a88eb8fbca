/*
 * Commits a "use finished" bill. It collects certificate ids and faid values per row and has the
 * lending domain service apply the over-registration update, which fills the list of ledger
 * objects. Lend tasks are then handled with the "pageSource" option, and their ids are stored as
 * JSON in the "taskIds" option. Finally the collected ledger objects get the "over_reg" status.
 * All of this runs inside the operation transaction.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.domain.certificate.CertificateLendDomainService;
import kd.sihc.soefam.business.task.SscTaskService;
import kd.sihc.soefam.opplugin.validator.certificate.CertOverRegValidator;

/**
 * @description 使用完毕单据提交操作插件
 */
public class CertoverregCommitOp extends HRDataBaseOp {

    private static final CertificateApplicationService CERTIFICATEAPPLICATIONSERVICE = new CertificateApplicationService();

    private static final CertificateLendDomainService CERTIFICATELENDDOMAINSERVICE = new CertificateLendDomainService();

		private static final Log LOG = LogFactory.getLog(CertoverregCommitOp.class);
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertOverRegValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the first data entity is processed.
        DynamicObject dataEntity = args.getDataEntities()[0];
	      DynamicObjectCollection entryentity = dataEntity.getDynamicObjectCollection("entryentity");
	      List<DynamicObject> updateCertObjectList = new ArrayList<>(entryentity.size());
	      List<Long> certificateIds = new ArrayList<>(entryentity.size());
	      List<Long> faids = new ArrayList<>(entryentity.size());
	      // The two id lists stay aligned row by row.
	      entryentity.forEach(entryObj -> {
		      Long certificateId = entryObj.getDynamicObject("certificateentity").getLong("id");
		      Long faid = entryObj.getLong("faid");
		      certificateIds.add(certificateId);
		      faids.add(faid);
	      });
	      // Fills updateCertObjectList, which the status update at the end depends on.
	      CERTIFICATELENDDOMAINSERVICE.updateCertoverreg(entryentity,updateCertObjectList,certificateIds,faids);
				// A failure while sharing tasks is logged and does not stop the status update that
				// follows.
				try{
					List<Long> taskIds = SscTaskService.shareTaskHandle(certificateIds, getOption().getVariableValue("pageSource"), "soefam_certlend_ssc");
					getOption().setVariableValue("taskIds", JSON.toJSONString(taskIds));
				}catch (Exception exception){
					LOG.info("CertoverregCommitOp.beginOperationTransaction.exception:{}", exception);
				}
	      //更新证书台账实体状态为已归还
        CERTIFICATEAPPLICATIONSERVICE.initCertificateManageStatus("over_reg", updateCertObjectList.toArray(new DynamicObject[0]));

    }

}
