/*
 * Keeps lent-out registrations in step with lending, finishing use and return. updateRegisterState
 * finds the registrations in a source state for the given certificates. It moves those that match
 * each row's certificate and application to a target state, creating them only when the target is
 * lent, and saves them. It then appends the certificates' ledger records to the caller's list.
 * rows, certificateIds and faids are read by the same index, so they need to be aligned and of
 * equal length.
 */
package kd.sihc.soefam.business.domain.certificate.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;

/**
 * 证照借出登记
 */
public class CertlentoutregHelper extends HRBaseServiceHelper implements CertificateConstants {

    /**
     * Ledger helper that loads the certificates after the registrations are saved.
     */
    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();

    private CertlentoutregHelper() {
        super("soefam_certlentoutreg");
    }

    public static CertlentoutregHelper init() {
        return new CertlentoutregHelper();
    }

    /**
     * 每行的证照与外事申请（下标对应）：fromState 的借出登记改为 toState，带上该行的 dateField 日期；
     * 借出时没有待借出登记则新建。certificates 填入这些证照的台账数据。
     */
    public void updateRegisterState(DynamicObjectCollection rows, List<DynamicObject> certificates, List<Long> certificateIds,
                                    List<Long> faids, String fromState, String toState, String dateField) {
        QFilter qFilter = new QFilter("certificate", "in", certificateIds);
        qFilter.and(new QFilter("registerstate", "=", fromState));
        // Keys have the form certificateId_faid, so certificate 7 on application 3 gives key 7_3.
        // When two registrations share a key, the first one found is kept.
        Map<String, DynamicObject> regMap = Arrays.stream(query("certificate,faid,registerstate", qFilter.toArray()))
                .collect(Collectors.toMap(dy -> dy.getLong("certificate.id") + "_" + dy.getLong("faid"), Function.identity(), (v1, v2) -> v1));
        List<DynamicObject> regList = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject reg = regMap.get(certificateIds.get(i) + "_" + faids.get(i));
            // A row with no matching registration is skipped unless the target is lent, in which
            // case it falls through to creation.
            if (reg == null && !REGISTER_STATE_LENT.equals(toState)) {
                continue;
            }
            if (reg == null) {
                // New registrations get only certificate and application here; their state and
                // date are set below, as for existing ones.
                reg = generateEmptyDynamicObject();
                reg.set("certificate", certificateIds.get(i));
                reg.set("faid", faids.get(i));
            }
            reg.set("registerstate", toState);
            // A null dateField, as for finishing use, leaves dates untouched.
            if (dateField != null) {
                reg.set(dateField, rows.get(i).get(dateField));
            }
            regList.add(reg);
        }
        save(regList.toArray(new DynamicObject[0]));
        // The caller's list receives the ledger records of all given certificates, with
        // managestatus selected.
        certificates.addAll(Arrays.asList(CERTIFICATEMGDOMAINSERVICE.query("managestatus", new QFilter("id", "in", certificateIds).toArray())));
    }
}
