/*
 * Registration helper bound to the out-of-storage registration entity, created only through
 * init().
 */
package kd.sihc.soefam.business.domain.certificate.helper;

/**
 * 证照出库登记
 */
public class CertOutregHelper extends CertRegHelper {

    private CertOutregHelper() {
        super("soefam_certoutreg");
    }

    public static CertOutregHelper init() {
        return new CertOutregHelper();
    }
}
