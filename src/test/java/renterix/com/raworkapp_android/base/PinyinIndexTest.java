package renterix.com.raworkapp_android.base;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import renterix.com.raworkapp_android.third_party_api.cn.CN;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyin;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinFactory;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndex;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndexFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The address book's pinyin index: the order of the sections and the search by text, initials
 * and full pinyin, with the matched characters.
 */
public class PinyinIndexTest {

    static class Name implements CN {
        final String name;

        Name(String name) {
            this.name = name;
        }

        @Override
        public String chinese() {
            return name;
        }
    }

    private static ArrayList<CNPinyin<Name>> sorted(String... names) {
        List<Name> list = new ArrayList<>();
        for (String n : names) {
            list.add(new Name(n));
        }
        ArrayList<CNPinyin<Name>> pinyins = CNPinyinFactory.createCNPinyinList(list);
        Collections.sort(pinyins);
        return pinyins;
    }

    private static List<String> names(List<CNPinyin<Name>> list) {
        List<String> out = new ArrayList<>();
        for (CNPinyin<Name> p : list) {
            out.add(p.data.name);
        }
        return out;
    }

    @Test
    public void sortsBySectionLetterThenPinyinWithHashSectionLast() {
        ArrayList<CNPinyin<Name>> list = sorted("张三", "8号保安", "李四", "anna", "张伞", "王五", "李");
        // 李 before 李四 (shorter first), 张三 (SAN) before 张伞 (SAN, same pinyin: by text)
        assertEquals(Arrays.asList("anna", "李", "李四", "王五", "张三", "张伞", "8号保安"), names(list));
        assertEquals('A', list.get(0).getFirstChar());
        assertEquals('L', list.get(1).getFirstChar());
        assertEquals('Z', list.get(4).getFirstChar());
        assertEquals('#', list.get(6).getFirstChar());
    }

    @Test
    public void findsByTextInitialsAndFullPinyinAndMarksTheMatchedCharacters() {
        ArrayList<CNPinyin<Name>> list = sorted("张小明", "李晓", "王明", "Anna");

        assertHit(CNPinyinIndexFactory.indexList(list, "小明"), "张小明", 1, 3);
        assertHit(CNPinyinIndexFactory.indexList(list, "xm"), "张小明", 1, 3);
        // whole syllables, the last one cut short
        assertHit(CNPinyinIndexFactory.indexList(list, "zhangxiaom"), "张小明", 0, 3);
        // the text itself, any case
        assertHit(CNPinyinIndexFactory.indexList(list, "NN"), "Anna", 1, 3);

        // "ming" is in 张小明 and 王明, kept in the list's order
        ArrayList<CNPinyinIndex<Name>> ming = CNPinyinIndexFactory.indexList(list, "ming");
        assertEquals(2, ming.size());
        assertEquals("王明", ming.get(0).cnPinyin.data.name);
        assertEquals("张小明", ming.get(1).cnPinyin.data.name);

        // a syllable must be whole before the next one starts
        assertTrue(CNPinyinIndexFactory.indexList(list, "zhxiao").isEmpty());
        assertTrue(CNPinyinIndexFactory.indexList(list, "赵").isEmpty());
        assertTrue(CNPinyinIndexFactory.indexList(list, " ").isEmpty());
    }

    private static void assertHit(List<CNPinyinIndex<Name>> hits, String name, int start, int end) {
        assertEquals(1, hits.size());
        assertEquals(name, hits.get(0).cnPinyin.data.name);
        assertEquals(start, hits.get(0).start);
        assertEquals(end, hits.get(0).end);
    }
}
