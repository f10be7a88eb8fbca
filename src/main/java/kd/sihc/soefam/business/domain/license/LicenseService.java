/*
 * Counts all records of an entity and asks the license server whether that count is granted,
 * wrapping the answer's flag and message.
 */
package kd.sihc.soefam.business.domain.license;

import kd.bos.license.LicenseServer;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.common.constants.dto.response.cert.CertResDTO;

/**
 * 许可校验
 */
public class LicenseService {

    /** 询问许可服务：该实体现有记录数是否在许可内 */
    public CertResDTO<String> checkLicenseNum(String entityName) {
        // Counts by loading the id of each record that the unfiltered query returns.
        int count = new HRBaseServiceHelper(entityName).query("id", null).length;
        LicenseServer.Answer answer = LicenseServer.check(entityName, count);
        return new CertResDTO<>(answer.isGranted(), answer.getMessage());
    }
}
