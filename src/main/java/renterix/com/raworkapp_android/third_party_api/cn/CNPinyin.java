package renterix.com.raworkapp_android.third_party_api.cn;

import java.io.Serializable;

/**
 * An entry with the pinyin of its Chinese text: one upper-case syllable per character (a
 * character that is no Chinese stands for itself), their initials, and the section letter.
 * Entries sort by section letter A..Z with '#' (text that starts with no letter) last, then by
 * the syllables, then by the text.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {
    public static final char DEFAULT_CHAR = '#';

    public final T data;
    /** Upper-case pinyin per character of data.chinese(). */
    final String[] pinyins;
    /** First letter of each syllable, one per character. */
    final String firstChars;
    final char firstChar;

    CNPinyin(T data, String[] pinyins) {
        this.data = data;
        this.pinyins = pinyins;
        StringBuilder initials = new StringBuilder(pinyins.length);
        for (String pinyin : pinyins) {
            initials.append(pinyin.isEmpty() ? ' ' : pinyin.charAt(0));
        }
        firstChars = initials.toString();
        char first = firstChars.isEmpty() ? DEFAULT_CHAR : firstChars.charAt(0);
        firstChar = first >= 'A' && first <= 'Z' ? first : DEFAULT_CHAR;
    }

    /** The section letter: 'A'..'Z', or '#'. */
    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            if (firstChar == DEFAULT_CHAR) {
                return 1;
            }
            if (other.firstChar == DEFAULT_CHAR) {
                return -1;
            }
            return firstChar < other.firstChar ? -1 : 1;
        }
        int n = Math.min(pinyins.length, other.pinyins.length);
        for (int i = 0; i < n; i++) {
            int c = pinyins[i].compareTo(other.pinyins[i]);
            if (c != 0) {
                return c;
            }
        }
        if (pinyins.length != other.pinyins.length) {
            return pinyins.length < other.pinyins.length ? -1 : 1;
        }
        return text().compareTo(other.text());
    }

    String text() {
        String text = data == null ? null : data.chinese();
        return text == null ? "" : text;
    }

    @Override
    public String toString() {
        return text() + " " + firstChars;
    }
}
