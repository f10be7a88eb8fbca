package kd.sihc.soefam.business.domain.license;

import kd.sihc.soebs.common.constants.dto.response.cert.CertResDTO;

/**
 * (issue #6)
 */
public class LicenseService {

    public CertResDTO<String> checkLicenseNum(String entityName) {
        throw new UnsupportedOperationException("issue #6");
    }
}
