/*
 * Finds the picture, name and row views of a friend row once, when the holder is made, so binding
 * code can set them without searching the view tree again.
 */
package com.zallalix.xyk.ui.widget.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalix.xyk.R;

/**
 * A friend row of item_friend_children: picture, name and the clickable row.
 */
public class ContactHolder extends RecyclerView.ViewHolder {

    public final ImageView iv_header;
    public final TextView tv_name;
    public final View llItem;

    public ContactHolder(View itemView) {
        super(itemView);
        iv_header = itemView.findViewById(R.id.iv_header);
        tv_name = itemView.findViewById(R.id.tv_name);
        llItem = itemView.findViewById(R.id.llItem);
    }
}
