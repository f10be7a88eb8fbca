/*
 * Single-person cancellation of filing: copies secregdate and secregexp from the submitted form
 * onto its linked filingspersonbase record, sets the cancel-filing status and saves that one
 * record. Unlike the filing commit, it copies no company or position values.
 */
package kd.sihc.soefam.opplugin.web.filingspersonmg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.common.enums.FilingStatusEnum;

/** 备案管理-解除备案 */
public class FilPersonTermFilingCommitOp extends HRDataBaseOp {

  private static final FilPersonMgDomainService PERSON_MG_DOMAIN_SERVICE =
      FilPersonMgDomainService.init();

  @Override
  public void onAddValidators(AddValidatorsEventArgs e) {
    super.onAddValidators(e);
  }

  @Override
  public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    super.beginOperationTransaction(args);

    DynamicObject dataEntity = args.getDataEntities()[0];
    // Only the first entity is read, and its filingspersonbase reference must be set because the
    // record is changed in place.
    DynamicObject filingsPersonObj = dataEntity.getDynamicObject("filingspersonbase");
    // 带过去UI数据并更新
    filingsPersonObj.set("secregdate", dataEntity.get("secregdate"));
    filingsPersonObj.set("secregexp", dataEntity.get("secregexp"));
    // 更新-解除备案
    filingsPersonObj.set("filingstatus", FilingStatusEnum.CANCEL_FILING.code);
    PERSON_MG_DOMAIN_SERVICE.saveOne(filingsPersonObj);
  }
}
