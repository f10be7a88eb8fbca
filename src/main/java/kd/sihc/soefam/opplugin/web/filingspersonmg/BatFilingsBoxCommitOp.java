/*
 * Batch filing commit: reads the entry rows of the submitted entity, loads the filing-person
 * records for the person ids those rows reference, and copies regdate, regexp and the company,
 * depemp, position, stdposition and job strings from each row onto its record. It also sets each
 * matched record to the recorded status, then writes all loaded records in one update. The query
 * and domain services are static and shared by every instance of this operation.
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

public class BatFilingsBoxCommitOp extends HRDataBaseOp {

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

    // Only the first data entity is read; any further entities passed in the same call are not
    // handled here.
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
    // Matching is a nested scan that compares each record id with each row's person id. If two
    // rows reference the same person, the later row's values are the ones left on the record. For
    // example, rows for persons 101 and 102 plus an empty row give ids [101, 102, 0], and record
    // 101 takes the first row's values.
    for (DynamicObject filPerDyn : filPersonInfos) {
      for (DynamicObject dynObjEnt : dynObjColl) {
        if (filPerDyn.getLong("id") == dynObjEnt.getLong("filingper.id")) {
          // 命中对应效果分录，赋值
          filPerDyn.set("regdate", dynObjEnt.get("regdate"));
          filPerDyn.set("regexp", dynObjEnt.get("regexp"));
          filPerDyn.set("filingstatus", FilingStatusEnum.RECORDED.code);
          // 带过去UI数据并更新
          filPerDyn.set("company", dynObjEnt.getString("company"));
          filPerDyn.set("depemp", dynObjEnt.getString("depemp"));
          filPerDyn.set("position", dynObjEnt.getString("position"));
          filPerDyn.set("stdposition", dynObjEnt.getString("stdposition"));
          filPerDyn.set("job", dynObjEnt.getString("job"));
        }
      }
    }
    // 更新
    PERSON_MG_DOMAIN_SERVICE.update(filPersonInfos);
  }
}
