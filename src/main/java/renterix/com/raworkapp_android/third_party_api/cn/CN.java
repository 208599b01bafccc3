package renterix.com.raworkapp_android.third_party_api.cn;

/**
 * An entry that the pinyin index can sort and search by its Chinese text.
 */
public interface CN {
    /** The text the entry is sorted and searched by (e.g. a person's name). */
    String chinese();
}
