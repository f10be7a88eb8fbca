// Stand-in for the outside product's identity number check. It knows one type, "CN01", a mainland
// resident ID number: 17 digits and a check digit (or X), a real birth date, and the ISO 7064
// MOD 11-2 check digit. For types it does not know it answers null.
package kd.sihc.soebs.business.cadre.file;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

public class HspmIdentityServiceImpl {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_DIGITS = "10X98765432";

    public Boolean validIdentityCardNo(Long countryId, String type, String number) {
        if (!"CN01".equals(type)) {
            return null;
        }
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(number.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }
}
