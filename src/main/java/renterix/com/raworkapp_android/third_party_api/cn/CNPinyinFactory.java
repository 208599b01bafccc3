package renterix.com.raworkapp_android.third_party_api.cn;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes the pinyin entries (pinyin4j does the conversion; a character with several readings
 * takes its first one).
 */
public class CNPinyinFactory {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private CNPinyinFactory() {
    }

    /** One entry per item, in the items' order (sort the result for the index order). */
    public static <T extends CN> ArrayList<CNPinyin<T>> createCNPinyinList(List<T> list) {
        ArrayList<CNPinyin<T>> result = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (T item : list) {
                result.add(createCNPinyin(item));
            }
        }
        return result;
    }

    public static <T extends CN> CNPinyin<T> createCNPinyin(T item) {
        String text = item == null ? null : item.chinese();
        if (text == null) {
            text = "";
        }
        String[] pinyins = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            pinyins[i] = toPinyin(text.charAt(i));
        }
        return new CNPinyin<>(item, pinyins);
    }

    /** Upper-case pinyin without tone of a Chinese character; any other character upper-cased. */
    static String toPinyin(char c) {
        if (c >= 0x4E00 && c <= 0x9FFF) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (readings != null && readings.length > 0) {
                    return readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
        }
        return String.valueOf(c).toUpperCase(Locale.ROOT);
    }
}
