package com.zallalix.xyk.ui.widget.contact;

/**
 * A row of an indexed list: IndexBar fills the pinyin of getTarget() and its index letter;
 * SuspensionDecoration shows getSuspensionTag() as the title of each run of rows.
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexPinyin;
    private String baseIndexTag;

    public abstract String getTarget();

    /**
     * False for a row whose index letter is given, not taken from pinyin.
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
