/*
 * Checks whether any of the given visitors already appear on another in-progress foreign-affairs
 * application of the same form type, and builds a localized message naming them.
 */
package kd.sihc.soefam.business.application.service.faapply;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

/**
 * 外事申请单应用服务
 */
public class FaapplyApplicationService {

    /**
     * Instance taken from the factory, so one query service is shared across calls.
     */
    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    /** 出访人员已在同申请类别的另一张进行中的单据上时，返回列出这些人员的提示，否则为 null */
    public String isExistOnBusAbrApplicant(List<Long> visitorIds, String applyFormType, long billId) {
        // Flattens each bill's visitor rows and keeps rows whose employee id is in visitorIds. It
        // then joins the distinct names with "、", so a person on two bills is named once.
        String names = Arrays.stream(FA_APPLY_QUERY_SERVICE.queryInProgressBills(applyFormType, billId))
                .flatMap(bill -> bill.getDynamicObjectCollection("vispersonentity").stream())
                .filter(row -> visitorIds.contains(row.getLong("visdepemp.id")))
                .map(row -> row.getString("visperson.name"))
                .distinct().collect(Collectors.joining("、"));
        // No matching rows means no conflict, so null is returned instead of a message.
        if (names.isEmpty()) {
            return null;
        }
        return ResManager.loadKDString("%s当前已有进行中的国（境）外公务、出访申请单，不能再次发起申请。",
                "FaapplyApplicationService_0", "sihc-soefam-business", names);
    }
}
