/*
 * Applies an edit to an existing not-stored registration. beginOperationTransaction reads the
 * record id, reason and remark from the first data entity and passes them to updateNotInReg. The
 * validator and after-transaction hooks only delegate to the superclass.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.certificate.CertificateNotInRegDomainService;
import kd.sihc.soefam.common.constants.certificate.CertRegRecordConstans;

/**
 * @description: 未入库登记-更新未入库原因、登记人、登记备注
 */
public class CertNotInRegViewOp extends HRDataBaseOp implements CertRegRecordConstans {
    private static final CertificateNotInRegDomainService SERVICE = CertificateNotInRegDomainService.init();

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject dataEntity = args.getDataEntities()[0];
        Long regId = dataEntity.getLong("regid");
        // The reason is read from regreason, not nostorereason as in the confirm operation, and is
        // passed on as a string.
        String reason = dataEntity.getString("regreason");
        String remark = dataEntity.getString("remark");
        SERVICE.updateNotInReg(regId, reason, remark);
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
    }
}
