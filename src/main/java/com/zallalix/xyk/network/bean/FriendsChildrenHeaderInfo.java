package com.zallalix.xyk.network.bean;

import com.zallalix.xyk.ui.widget.contact.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header row of the friends list: its title and index letter are given, not taken from pinyin.
 */
public class FriendsChildrenHeaderInfo extends BaseIndexPinyinBean {
    public List<FriendsChildrenInfo> friends;
    private String suspensionTag;

    public FriendsChildrenHeaderInfo() {
    }

    public FriendsChildrenHeaderInfo(List<FriendsChildrenInfo> friends, String suspensionTag, String indexBarTag) {
        this.friends = friends;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    @Override
    public String getTarget() {
        return suspensionTag;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
