/*
 * Behaves exactly like MyFriendsAdapter built with its three-argument constructor; the caller
 * supplies the row layout and the starting list.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;

import com.zallalix.xyk.network.bean.FriendsChildrenInfo;

import java.util.List;

/**
 * 有上级时的下级好友列表，行布局由调用方给出
 */
public class FriendsAdapter extends MyFriendsAdapter {

    public FriendsAdapter(Context context, int layoutId, List<FriendsChildrenInfo> datas) {
        super(context, layoutId, datas);
    }
}
