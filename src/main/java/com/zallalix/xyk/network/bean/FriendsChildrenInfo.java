package com.zallalix.xyk.network.bean;

import android.text.TextUtils;

import com.zallalix.xyk.ui.widget.contact.BaseIndexPinyinBean;
import com.zallalix.xyk.ui.widget.contacts.cn.CN;

import java.io.Serializable;

/**
 * A friend: the user's root (type 0), parent (type 1) or child (type 2); the app sets the type.
 */
public class FriendsChildrenInfo extends BaseIndexPinyinBean implements CN, Serializable {
    public int id;
    public String account;
    public String nickName;
    public String userPhoto;
    public int type;

    /**
     * The name shown: the nickname, else the account.
     */
    @Override
    public String chinese() {
        return TextUtils.isEmpty(nickName) ? account : nickName;
    }

    @Override
    public String getTarget() {
        return chinese();
    }
}
