package renterix.com.raworkapp_android.utils;

import java.util.regex.Pattern;

/**
 * Checks a contact telephone number: a mainland mobile number (11 digits starting with 13..19)
 * or a fixed line (7 or 8 digits, optionally after an area code 0xx/0xxx and a "-", optionally
 * with a "-" extension).
 */
public class VerifyPhoneNumUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern FIXED = Pattern.compile("^(0\\d{2,3}-?)?[2-9]\\d{6,7}(-\\d{1,6})?$");

    private VerifyPhoneNumUtils() {
    }

    public static boolean checkTelephone(String phone) {
        if (phone == null) {
            return false;
        }
        String p = phone.trim();
        return MOBILE.matcher(p).matches() || FIXED.matcher(p).matches();
    }
}
