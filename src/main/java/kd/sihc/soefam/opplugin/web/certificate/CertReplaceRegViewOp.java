/*
 * Inside the operation transaction, passes the registration id, date and remark from the first
 * data entity to the replacement-registration domain service. It adds no validators or
 * after-transaction steps beyond the base class.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.certificate.CertificateRepRegDomainService;
import kd.sihc.soefam.common.constants.certificate.CertRegRecordConstans;

/**
 * @description 补办登记查看单据操作插件
 */
public class CertReplaceRegViewOp extends HRDataBaseOp implements CertRegRecordConstans {

	/**
	 * A shared static domain service used by every invocation.
	 */
	private static final CertificateRepRegDomainService SERVICE = CertificateRepRegDomainService.init();

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);

	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		DynamicObject dataEntity = args.getDataEntities()[0];
		// A null "regid" stays null in the boxed Long and is passed on as is.
		Long regId = dataEntity.getLong("regid");
		Date regDate = dataEntity.getDate("regdate");
		String remark = dataEntity.getString("remark");
		SERVICE.updateReplaceReg(regId,regDate,remark);
	}

	@Override
	public void afterExecuteOperationTransaction(AfterOperationArgs e) {
		super.afterExecuteOperationTransaction(e);
	}
}
