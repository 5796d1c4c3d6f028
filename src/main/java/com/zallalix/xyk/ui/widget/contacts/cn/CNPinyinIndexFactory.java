package com.zallalix.xyk.ui.widget.contacts.cn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CNPinyinIndexFactory {

    /**
     * The contacts whose name contains the key, as text or as pinyin from the start of a character:
     * each character matched by its whole pinyin or its initial, the last one also by the start
     * of its pinyin ("wangw", "ww", "zhaol" all match 王五 / 赵六). An empty key matches none.
     */
    public static <T extends CN> ArrayList<CNPinyinIndex<T>> indexList(List<CNPinyin<T>> list, String keyword) {
        ArrayList<CNPinyinIndex<T>> result = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return result;
        }
        String key = keyword.toUpperCase(Locale.ROOT);
        for (CNPinyin<T> cnPinyin : list) {
            String name = cnPinyin.data.chinese();
            for (int i = 0; i < name.length(); i++) {
                int end = name.regionMatches(true, i, keyword, 0, keyword.length()) ? i + keyword.length() : match(cnPinyin.pinyins, i, key, 0);
                if (end > 0) {
                    result.add(new CNPinyinIndex<>(cnPinyin, i, end));
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The end (exclusive) of the characters from i that key[k..] spells, or -1.
     */
    private static int match(String[] pinyins, int i, String key, int k) {
        if (k == key.length()) {
            return i;
        }
        if (i >= pinyins.length) {
            return -1;
        }
        String py = pinyins[i];
        if (py.startsWith(key.substring(k))) {
            return i + 1;
        }
        int end = key.startsWith(py, k) ? match(pinyins, i + 1, key, k + py.length()) : -1;
        if (end < 0 && py.charAt(0) == key.charAt(k)) {
            end = match(pinyins, i + 1, key, k + 1);
        }
        return end;
    }
}
