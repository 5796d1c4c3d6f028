package com.zallalix.xyk.ui.widget.contacts.cn;

/**
 * A contact that matched a search key: the match covers characters [start, end) of its name.
 */
public class CNPinyinIndex<T extends CN> {

    public final CNPinyin<T> cnPinyin;
    public final int start;
    public final int end;

    CNPinyinIndex(CNPinyin<T> cnPinyin, int start, int end) {
        this.cnPinyin = cnPinyin;
        this.start = start;
        this.end = end;
    }
}
