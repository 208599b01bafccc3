package renterix.com.raworkapp_android.utils;

/**
 * Finds Chinese characters (the CJK unified ideographs) in text.
 */
public class ChineseProcessingUtil {

    private ChineseProcessingUtil() {
    }

    static boolean isChinese(char c) {
        return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf');
    }

    /**
     * True when the text holds at least one Chinese character
     */
    public static boolean isHasChinese(String str) {
        return getChineseCount(str) > 0;
    }

    /**
     * Number of Chinese characters in the text (0 for null)
     */
    public static int getChineseCount(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (isChinese(str.charAt(i))) {
                count++;
            }
        }
        return count;
    }
}
