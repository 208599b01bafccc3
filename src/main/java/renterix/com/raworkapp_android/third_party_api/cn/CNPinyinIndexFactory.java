package renterix.com.raworkapp_android.third_party_api.cn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the pinyin entries. A keyword matches an entry when it is part of the text itself
 * (any case), part of the initials ("zs" for 张三), or the full pinyin of some characters in a
 * row, the last one possibly cut short ("zhangs" for 张三). The hit keeps the matched
 * characters.
 */
public class CNPinyinIndexFactory {

    private CNPinyinIndexFactory() {
    }

    /** The hits in the list's order; an empty keyword finds nothing. */
    public static <T extends CN> ArrayList<CNPinyinIndex<T>> indexList(List<CNPinyin<T>> list, String keyword) {
        ArrayList<CNPinyinIndex<T>> result = new ArrayList<>();
        if (list == null || keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        String key = keyword.trim();
        for (CNPinyin<T> cnPinyin : list) {
            CNPinyinIndex<T> index = index(cnPinyin, key);
            if (index != null) {
                result.add(index);
            }
        }
        return result;
    }

    /** The hit of the keyword in one entry, or null. */
    public static <T extends CN> CNPinyinIndex<T> index(CNPinyin<T> cnPinyin, String keyword) {
        String text = cnPinyin.text();
        // the text itself
        int at = text.toUpperCase(Locale.ROOT).indexOf(keyword.toUpperCase(Locale.ROOT));
        if (at >= 0) {
            return new CNPinyinIndex<>(cnPinyin, at, at + keyword.length());
        }
        String key = keyword.toUpperCase(Locale.ROOT);
        if (!isLetters(key)) {
            return null;
        }
        // the initials, one per character
        at = cnPinyin.firstChars.indexOf(key);
        if (at >= 0) {
            return new CNPinyinIndex<>(cnPinyin, at, at + key.length());
        }
        // whole syllables from some character on
        String[] pinyins = cnPinyin.pinyins;
        for (int i = 0; i < pinyins.length; i++) {
            int end = matchSyllables(pinyins, i, key);
            if (end > 0) {
                return new CNPinyinIndex<>(cnPinyin, i, end);
            }
        }
        return null;
    }

    /**
     * Consumes the key with the syllables from index from on; each must be taken whole but the
     * last, which the key may end inside. Returns the end character index, or -1.
     */
    private static int matchSyllables(String[] pinyins, int from, String key) {
        int pos = 0;
        for (int i = from; i < pinyins.length; i++) {
            String syllable = pinyins[i];
            if (syllable.isEmpty()) {
                return -1;
            }
            int left = key.length() - pos;
            if (left <= syllable.length()) {
                return syllable.startsWith(key.substring(pos)) ? i + 1 : -1;
            }
            if (!key.startsWith(syllable, pos)) {
                return -1;
            }
            pos += syllable.length();
        }
        return -1;
    }

    private static boolean isLetters(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 'A' || c > 'Z') {
                return false;
            }
        }
        return true;
    }
}
