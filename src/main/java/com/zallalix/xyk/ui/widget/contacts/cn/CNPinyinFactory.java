/*
 * Turns text into per-character pinyin with pinyin4j and derives an index letter from a pinyin.
 * The pinyin4j format is set once in a shared static: upper case, no tone marks, and v for ü.
 * createCNPinyinList wraps each item of a list in a CNPinyin, which works out its pinyin from the
 * item's chinese() text.
 */
package com.zallalix.xyk.ui.widget.contacts.cn;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public class CNPinyinFactory {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static <T extends CN> ArrayList<CNPinyin<T>> createCNPinyinList(List<T> list) {
        ArrayList<CNPinyin<T>> result = new ArrayList<>();
        for (T t : list) {
            result.add(new CNPinyin<>(t));
        }
        return result;
    }

    /**
     * The pinyin of each character of the text (the first reading of a Chinese character), upper
     * case; any other character stands for itself.
     */
    public static String[] toPinyins(String text) {
        String[] pinyins = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // If pinyin4j gives no reading or rejects the format, the character stands for itself
            // in upper case, so "b2" gives B and 2.
            pinyins[i] = readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c));
        }
        return pinyins;
    }

    /**
     * The index letter of a pinyin: its first letter A-Z, else "#".
     */
    public static String indexTag(String pinyin) {
        // An empty pinyin gives #, and so does a first character outside A-Z, such as a digit. A
        // lower-case first letter would also give #, but toPinyins output is already upper case.
        char c = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
