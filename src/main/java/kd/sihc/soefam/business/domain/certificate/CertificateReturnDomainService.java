/*
 * Marks lent certificates as returned by delegating to the shared register-state update.
 */
package kd.sihc.soefam.business.domain.certificate;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sihc.soefam.business.domain.certificate.helper.CertlentoutregHelper;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;

/**
 * 证照归还
 */
public class CertificateReturnDomainService {

    private static final CertlentoutregHelper CERTLENTOUTREGHELPER = CertlentoutregHelper.init();

    public void updateCertreturn(DynamicObjectCollection rows, List<DynamicObject> certificates, List<Long> certificateIds, List<Long> faids) {
        // Only registrations currently lent move to returned, taking each row's returndate. Rows
        // without a lent registration are skipped, since the target state is not lent.
        CERTLENTOUTREGHELPER.updateRegisterState(rows, certificates, certificateIds, faids,
                CertificateConstants.REGISTER_STATE_LENT, CertificateConstants.REGISTER_STATE_RETURNED, "returndate");
    }
}
