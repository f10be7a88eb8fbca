package kd.sihc.soefam.business.domain.certificate;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * (issue #4)
 */
public class CertificateReturnDomainService {

    public void updateCertreturn(DynamicObjectCollection rows, List<DynamicObject> certificates, List<Long> certificateIds, List<Long> faids) {
        throw new UnsupportedOperationException("issue #4");
    }
}
