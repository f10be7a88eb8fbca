package kd.sihc.soefam.business.application.external.inte;

/**
 * (issue #7)
 */
public class InternationService {

    public static String getDateFormat() {
        throw new UnsupportedOperationException("issue #7");
    }
}
