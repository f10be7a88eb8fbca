/*
 * Works on filing persons' certificates and on the management organizations they reference.
 * enableCertificates ensures each filing person has one certificate for every control type matched
 * by the filter, creates the missing ones, then enables the whole set. disableCertificates
 * disables whatever certificates a filter matches. Both end in one routine that sets enable on
 * each record and saves through the ledger helper.
 */
package kd.sihc.soefam.business.domain.filingsperson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;
import kd.sihc.soefam.business.domain.filingspersonmg.FilPersonMgDomainService;

/**
 * 备案人员领域服务：管理监督范围引用，及备案人员按管控证照类型持有的证照
 */
public class FilPerDomainService {

    private static final CertificateMgDomainService CERTIFICATE_HELPER = CertificateMgDomainService.init();

    private static final HRBaseServiceHelper CON_CERT_TYPE_HELPER = new HRBaseServiceHelper("soefam_concerttype");

    /** 备案人员引用的管理组织id */
    public List<Long> getUsedManageOrgIdList() {
        // Zero ids are dropped and duplicates removed, so each organization appears once.
        return Arrays.stream(FilPersonMgDomainService.FIL_PER_HELPER.query("manageorg", null))
                .map(filPer -> filPer.getLong("manageorg.id")).filter(id -> id != 0L).distinct()
                .collect(Collectors.toList());
    }

    /**
     * 备案人员按所筛选的管控证照类型各持一本证照：缺的新建（未入库），这些类型的证照均启用。
     */
    public void enableCertificates(DynamicObject[] filingPersons, QFilter typeFilter) {
        List<Long> typeIds = Arrays.stream(CON_CERT_TYPE_HELPER.query("id", typeFilter.toArray()))
                .map(type -> type.getLong("id")).collect(Collectors.toList());
        List<Long> filPerIds = Arrays.stream(filingPersons).map(filPer -> filPer.getLong("id")).collect(Collectors.toList());
        // Loads only certificates whose person and type both fall in the lists, so certificates of
        // other types stay untouched.
        List<DynamicObject> certificates = Arrays.stream(CERTIFICATE_HELPER.query("id,filingper,concerttype,enable",
                new QFilter("filingper", "in", filPerIds).and(new QFilter("concerttype", "in", typeIds)).toArray()))
                .collect(Collectors.toCollection(ArrayList::new));
        // 已有证照，键：备案人员id_管控证照类型id
        Set<String> held = certificates.stream()
                .map(cert -> cert.getLong("filingper.id") + "_" + cert.getLong("concerttype.id")).collect(Collectors.toSet());
        for (DynamicObject filingPerson : filingPersons) {
            for (Long typeId : typeIds) {
                // Two persons and three types with one certificate already held give five new
                // certificates, six in all.
                if (!held.contains(filingPerson.getLong("id") + "_" + typeId)) {
                    DynamicObject certificate = CERTIFICATE_HELPER.generateEmptyDynamicObject();
                    certificate.set("filingper", filingPerson.getLong("id"));
                    // The new certificate copies the person reference from the filing person and
                    // starts with stock status "A".
                    certificate.set("person", filingPerson.getLong("person.id"));
                    certificate.set("concerttype", typeId);
                    certificate.set("stockstatus", "A");
                    certificates.add(certificate);
                }
            }
        }
        // Existing and new certificates are saved together with enable "1".
        saveEnable(certificates.toArray(new DynamicObject[0]), "1");
    }

    /** 停用所筛选的证照 */
    public void disableCertificates(QFilter certificateFilter) {
        // Only id and enable are loaded before saving with enable "0".
        saveEnable(CERTIFICATE_HELPER.query("id,enable", certificateFilter.toArray()), "0");
    }

    /**
     * Sets the same enable value on every record and saves the array in one call.
     */
    private static void saveEnable(DynamicObject[] certificates, String enable) {
        for (DynamicObject certificate : certificates) {
            certificate.set("enable", enable);
        }
        CERTIFICATE_HELPER.save(certificates);
    }
}
