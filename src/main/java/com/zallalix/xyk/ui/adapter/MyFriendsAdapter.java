/*
 * Draws one row for each friend, showing avatar and display name, in a layout chosen at
 * construction. The list is held by reference, not copied, and setDatas swaps it and redraws every
 * row. A tap on a row's llItem view passes that row's friend to whichever listener is set at the
 * moment of the tap.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.ui.widget.contacts.ContactHolder;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：头像和名字，点击打开好友
 */
public class MyFriendsAdapter extends RecyclerView.Adapter<ContactHolder> {

    private final Context context;
    private final int layoutId;
    private List<FriendsChildrenInfo> datas;
    private OnItemClickListener itemClickListener;

    public MyFriendsAdapter(Context context) {
        // Uses item_friend_children with an empty list, so getItemCount is 0 until setDatas is
        // called.
        this(context, R.layout.item_friend_children, new ArrayList<FriendsChildrenInfo>());
    }

    public MyFriendsAdapter(Context context, int layoutId, List<FriendsChildrenInfo> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public void setDatas(List<FriendsChildrenInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // datas must not be null, since its size is read directly here and in onBindViewHolder.
        return datas.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        // Final so the click listener below captures this row's friend; a recycled row gets a
        // fresh listener on its next bind.
        final FriendsChildrenInfo info = datas.get(position);
        PicassoUtils.loadImageView(context, info.userPhoto, holder.iv_header);
        holder.tv_name.setText(info.chinese());
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(info);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FriendsChildrenInfo info);
    }
}
