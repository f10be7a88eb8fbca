/*
 * Applies certificate state changes after registrations and filing person operations. It marks new
 * certificate information effective and saves it. It sets stock and management status on
 * certificate ledger records according to the registration type. It also enables or disables the
 * certificates of filing persons. Status changes are written on the passed objects first and then
 * persisted through the shared ledger helper, so callers also see the new values on their own
 * objects. The lent-out registration helper is queried only for over and return registrations.
 */
package kd.sihc.soefam.business.application.service.certificate;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soefam.business.domain.certificate.CertificateInRegDomainService;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;
import kd.sihc.soefam.business.domain.certificate.helper.CertlentoutregHelper;
import kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;
import kd.sihc.soefam.common.enums.CertManageStatusEnum;

/**
 * 证照应用服务：证件信息、证照台账状态及备案人员的证照
 */
public class CertificateApplicationService {

    /**
     * Ledger helper that persists the status fields set in initCertificateManageStatus.
     */
    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();

    private static final CertlentoutregHelper CERTLENTOUTREGHELPER = CertlentoutregHelper.init();

    private static final FilPerDomainService FIL_PER_DOMAIN_SERVICE = new FilPerDomainService();

    /**
     * 保存新的证件信息为生效状态，返回已保存的证件信息（带id和证照）
     */
    public DynamicObject[] initCertinfo(String type, DynamicObject[] certInfos) {
        // Every incoming record is set to effective ("1") before the save, whatever status it
        // carried.
        Arrays.stream(certInfos).forEach(certInfo -> certInfo.set("effectivestatus", "1"));
        return CertificateInRegDomainService.CERT_INFO_HELPER.save(certInfos);
    }

    /**
     * 按登记类型更新证照台账的库存状态、管理状态，并保存插件设置的内容
     */
    public void initCertificateManageStatus(String type, DynamicObject[] certificates) {
        // An unknown type leaves the objects unchanged, but they are still passed to update at the
        // end.
        switch (type) {
            case "in_reg":
                Arrays.stream(certificates).forEach(certificate -> {
                    // In-storage sets both stock status and management status; out registration
                    // changes only stock status, and lending changes only management status.
                    certificate.set("stockstatus", "B");
                    certificate.set("managestatus", CertManageStatusEnum.STATUS_INSTOCK.getKey());
                });
                break;
            case "out_reg":
                Arrays.stream(certificates).forEach(certificate -> certificate.set("stockstatus", "D"));
                break;
            case "lentout_reg":
                Arrays.stream(certificates).forEach(certificate -> certificate.set("managestatus", CertManageStatusEnum.STATUS_TORETURN.getKey()));
                break;
            case "over_reg":
            case "return_reg":
                // 仍有待借出登记的证照回到待借出，否则在库
                QFilter qFilter = new QFilter("certificate", "in",
                        Arrays.stream(certificates).map(certificate -> certificate.getLong("id")).collect(Collectors.toList()));
                // Only registrations still in the to-lent-out state count. For example,
                // certificates 1 and 2 with a pending registration only for 2 give certificate 2
                // to-be-lent-out and certificate 1 in stock.
                qFilter.and(new QFilter("registerstate", "=", CertificateConstants.REGISTER_STATE_TOLENTOUT));
                // Only the certificate reference is selected and read back as certificate.id to
                // build the waiting list.
                List<Long> waitIds = Arrays.stream(CERTLENTOUTREGHELPER.query("certificate", qFilter.toArray()))
                        .map(reg -> reg.getLong("certificate.id")).collect(Collectors.toList());
                Arrays.stream(certificates).forEach(certificate -> certificate.set("managestatus", waitIds.contains(certificate.getLong("id"))
                        ? CertManageStatusEnum.STATUS_TOLENTOUT.getKey() : CertManageStatusEnum.STATUS_INSTOCK.getKey()));
                break;
            default:
                break;
        }
        // Runs for every type, the default included, so whatever the branch set is persisted in
        // one update.
        CERTIFICATEMGDOMAINSERVICE.update(certificates);
    }

    /**
     * 备案人员证照：enable 时按启用的管控证照类型补齐证照并启用，disable 时停用其全部证照。
     */
    public void initCertificate(String action, DynamicObject[] filingPersons) {
        // Any action other than "enable" disables, including a null action.
        if ("enable".equals(action)) {
            // The filter picks control certificate types whose enable field is "1"; the domain
            // service creates the missing certificates for those types.
            FIL_PER_DOMAIN_SERVICE.enableCertificates(filingPersons, new QFilter("enable", "=", "1"));
        } else {
            // Disabling targets all certificates of these filing persons, whatever their type.
            FIL_PER_DOMAIN_SERVICE.disableCertificates(new QFilter("filingper", "in",
                    Arrays.stream(filingPersons).map(filPer -> filPer.getLong("id")).toArray()));
        }
    }
}
