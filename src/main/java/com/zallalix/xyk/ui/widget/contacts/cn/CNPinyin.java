package com.zallalix.xyk.ui.widget.contacts.cn;

/**
 * A contact with the pinyin of each character of its name (upper case, no tones; a character that
 * is not Chinese stands for itself). Sorts by pinyin, names not starting with a letter last.
 */
public class CNPinyin<T extends CN> implements Comparable<CNPinyin<T>> {

    public final T data;
    final String[] pinyins;
    private final String pinyin;

    CNPinyin(T data) {
        this.data = data;
        this.pinyins = CNPinyinFactory.toPinyins(data.chinese());
        StringBuilder sb = new StringBuilder();
        for (String p : pinyins) {
            sb.append(p);
        }
        this.pinyin = sb.toString();
    }

    @Override
    public int compareTo(CNPinyin<T> o) {
        int c = Boolean.compare(CNPinyinFactory.indexTag(pinyin).equals("#"), CNPinyinFactory.indexTag(o.pinyin).equals("#"));
        return c != 0 ? c : pinyin.compareTo(o.pinyin);
    }
}
