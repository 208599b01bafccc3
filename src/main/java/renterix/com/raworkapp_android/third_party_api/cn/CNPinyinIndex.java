package renterix.com.raworkapp_android.third_party_api.cn;

import java.io.Serializable;

/**
 * A search hit: the entry, and the characters [start, end) of its text that the keyword
 * matched (for highlighting).
 */
public class CNPinyinIndex<T extends CN> implements Serializable {
    public final CNPinyin<T> cnPinyin;
    public final int start;
    public final int end;

    CNPinyinIndex(CNPinyin<T> cnPinyin, int start, int end) {
        this.cnPinyin = cnPinyin;
        this.start = start;
        this.end = end;
    }
}
