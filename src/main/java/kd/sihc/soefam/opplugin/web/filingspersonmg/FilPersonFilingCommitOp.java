/*
 * Single-person filing commit: copies regdate, regexp and the company, depemp, position,
 * stdposition and job strings from the submitted form onto its linked filingspersonbase record. It
 * then sets that record to the recorded status and saves it through the domain service inside the
 * operation transaction.
 */
package kd.sihc.soefam.opplugin.web.filingspersonmg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.common.enums.FilingStatusEnum;

/** 备案管理 */
public class FilPersonFilingCommitOp extends HRDataBaseOp {

  private static final FilPersonMgDomainService PERSON_MG_DOMAIN_SERVICE =
      FilPersonMgDomainService.init();

  @Override
  public void onAddValidators(AddValidatorsEventArgs e) {
    super.onAddValidators(e);
  }

  @Override
  public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    super.beginOperationTransaction(args);

    // Only the first entity is handled, and it must carry a filingspersonbase reference, because
    // that record is modified directly.
    DynamicObject dataEntity = args.getDataEntities()[0];
    DynamicObject filingsPersonObj = dataEntity.getDynamicObject("filingspersonbase");
    // 带过去UI数据并更新
    filingsPersonObj.set("regdate", dataEntity.get("regdate"));
    filingsPersonObj.set("regexp", dataEntity.get("regexp"));
    filingsPersonObj.set("filingstatus", FilingStatusEnum.RECORDED.code);
    filingsPersonObj.set("company", dataEntity.getString("company"));
    filingsPersonObj.set("depemp", dataEntity.getString("depemp"));
    filingsPersonObj.set("position", dataEntity.getString("position"));
    filingsPersonObj.set("stdposition", dataEntity.getString("stdposition"));
    filingsPersonObj.set("job", dataEntity.getString("job"));
    // Only this one linked record is written here, within the same transaction as the rest of the
    // operation.
    PERSON_MG_DOMAIN_SERVICE.saveOne(filingsPersonObj);
  }

  @Override
  public void afterExecuteOperationTransaction(AfterOperationArgs e) {
    super.afterExecuteOperationTransaction(e);
  }
}
