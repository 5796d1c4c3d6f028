package com.zallalix.xyk.ui.widget.contacts.cn;

/**
 * A contact whose name (Chinese or not) is indexed by pinyin.
 */
public interface CN {
    String chinese();
}
