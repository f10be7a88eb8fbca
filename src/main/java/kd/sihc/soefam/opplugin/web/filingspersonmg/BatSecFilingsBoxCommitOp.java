/*
 * Batch cancellation of filing: follows the same flow as the batch filing commit, loading the
 * person records referenced by the entry rows and updating them together. Each matched record
 * receives only the row's secregdate and secregexp and is set to the cancel-filing status. No
 * company or position values are copied.
 */
package kd.sihc.soefam.opplugin.web.filingspersonmg;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.business.queryservice.FilPersonQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.common.enums.FilingStatusEnum;

/** 批量解除备案 */
public class BatSecFilingsBoxCommitOp extends HRDataBaseOp {

  private static final FilPersonQueryService FIL_PERSON_QUERY_SERVICE =
      ServiceFactory.getService(FilPersonQueryService.class);

  private static final FilPersonMgDomainService PERSON_MG_DOMAIN_SERVICE =
      FilPersonMgDomainService.init();

  @Override
  public void onAddValidators(AddValidatorsEventArgs e) {
    super.onAddValidators(e);
  }

  @Override
  public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    super.beginOperationTransaction(args);

    // Only the first data entity is read; its entry rows drive the whole batch.
    DynamicObject dataEntity = args.getDataEntities()[0];
    // 获取登记名单种类分录
    DynamicObjectCollection dynObjColl = dataEntity.getDynamicObjectCollection("entryentity");
    // 备案人员，为空时取0
    List<Long> filPerIds =
        dynObjColl.stream()
            .map(
                dynObj ->
                    dynObj.getDynamicObject("filingper") != null
                        ? dynObj.getLong("filingper.id")
                        : 0L)
            .collect(Collectors.toList());
    // 备案人员正式表，对应分录子表
    DynamicObject[] filPersonInfos = FIL_PERSON_QUERY_SERVICE.getFilPersonInfos(filPerIds);
    // Records and rows are matched by comparing the record id with the row's person id. A row
    // without a person contributed 0 to the id list. When several rows name the same person, the
    // last one wins. For example, ids [201, 202] give two records, and each takes the secregdate
    // and secregexp of its own row.
    for (DynamicObject filPerDyn : filPersonInfos) {
      for (DynamicObject dynObjEnt : dynObjColl) {
        if (filPerDyn.getLong("id") == dynObjEnt.getLong("filingper.id")) {
          // 命中对应效果分录，赋值
          filPerDyn.set("secregdate", dynObjEnt.get("secregdate"));
          filPerDyn.set("secregexp", dynObjEnt.get("secregexp"));
          // 状态更新为解除备案
          filPerDyn.set("filingstatus", FilingStatusEnum.CANCEL_FILING.code);
        }
      }
    }
    // 更新
    PERSON_MG_DOMAIN_SERVICE.update(filPersonInfos);
  }
}
