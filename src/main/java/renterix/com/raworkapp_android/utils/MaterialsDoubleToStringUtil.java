package renterix.com.raworkapp_android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity amounts as text with two decimals ("12.50"), rounded half up from the
 * decimal value the double prints as, so that 0.1 + 0.2 shows "0.30" and 1.005 "1.01".
 * The text has no grouping and no exponent, so Double.valueOf reads it back.
 */
public class MaterialsDoubleToStringUtil {

    private MaterialsDoubleToStringUtil() {
    }

    public static String doubleToString(double num) {
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return "0.00";
        }
        String text = BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return "-0.00".equals(text) ? "0.00" : text;
    }

    /**
     * A missing amount shows as 0.00
     */
    public static String doubleToString(Double num) {
        return doubleToString(num == null ? 0d : num.doubleValue());
    }
}
