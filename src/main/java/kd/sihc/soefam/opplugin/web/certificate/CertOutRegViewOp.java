/*
 * Applies an edit to an existing release registration record. beginOperationTransaction reads the
 * record id, registration date and remark from the first data entity and hands them to
 * updateOutReg. The validator and after-transaction hooks only delegate to the superclass.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.certificate.CertificateOutRegDomainService;
import kd.sihc.soefam.common.constants.certificate.CertRegRecordConstans;

/**
 * @description: 出库登记-更新出库登记时间、登记人、登记备注
 */
public class CertOutRegViewOp extends HRDataBaseOp implements CertRegRecordConstans {
    private static final CertificateOutRegDomainService SERVICE = CertificateOutRegDomainService.init();

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject dataEntity = args.getDataEntities()[0];
        Long regId = dataEntity.getLong("regid");
        Date regDate = dataEntity.getDate("regdate");
        String remark = dataEntity.getString("remark");
        // Nothing is checked here on regId, regDate or remark before the update call.
        SERVICE.updateOutReg(regId,regDate,remark);
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
    }
}
