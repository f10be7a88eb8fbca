/*
 * Updates filing person records after the audit, ignore and exit-ignore operations. Each public
 * method sets its fields on every passed record through a consumer. The shared helper then writes
 * the whole array in one call. Date fields get the start of the current day in the server's
 * default time zone. That date is computed once per call, so all records in a batch share the same
 * value.
 */
package kd.sihc.soefam.business.application.service.filingsperson;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;
import kd.sihc.soefam.common.enums.FilingStatusEnum;

/**
 * 备案人员应用服务
 */
public class FilPersonApplicationService {

    /**
     * Shared singleton returned by init().
     */
    private static final FilPersonMgDomainService PERSON_MG_DOMAIN_SERVICE = FilPersonMgDomainService.init();

    /** 生效：生效状态为已生效，进入范围日期为今天 */
    public void updateConFilPersonStatusForAudit(DynamicObject[] filingPersons) {
        Date today = today();
        update(filingPersons, filPer -> {
            filPer.set("effstatus", FilPersonConstants.EFF_STATUS_EFFECTIVE);
            filPer.set("iregscopedate", today);
        });
    }

    /** 失效：生效状态为已失效，退出范围日期为今天 */
    public void updatePenFilPersonStatusForAudit(DynamicObject[] filingPersons) {
        Date today = today();
        update(filingPersons, filPer -> {
            filPer.set("effstatus", FilPersonConstants.EFF_STATUS_LOSE);
            filPer.set("oregscopedate", today);
        });
    }

    /** 忽略：备案状态为已忽略 */
    public void updateFilPersonStatusForIgnore(DynamicObject[] filingPersons) {
        update(filingPersons, filPer -> filPer.set("filingstatus", FilingStatusEnum.IGNORED.code));
    }

    /** 忽略退出：名单类型回到在名单内 */
    public void updateFilPersonStatusForExitIgnore(DynamicObject[] filingPersons) {
        update(filingPersons, filPer -> filPer.set("listtype", FilPersonConstants.LIST_TYPE_IN));
    }

    /**
     * Mutates first and then updates, so the update sees the new values; the caller's objects keep
     * the changes.
     */
    private static void update(DynamicObject[] filingPersons, Consumer<DynamicObject> change) {
        Arrays.stream(filingPersons).forEach(change);
        PERSON_MG_DOMAIN_SERVICE.update(filingPersons);
    }

    private static Date today() {
        // Midnight of today in the system default zone; a call at 15:30 yields 00:00 of the same
        // day.
        return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
