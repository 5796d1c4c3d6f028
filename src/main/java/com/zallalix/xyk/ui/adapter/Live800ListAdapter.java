/*
 * Shows one row for each URL in mData and turns a tap into a WebLoadActivity launch with that URL.
 * The click listener is set in the constructor, before any binding, so every bound row gets it.
 * The list starts empty and is filled later through setData.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.WebLoadActivity;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * The Live800 chat pages; a tap opens that page in WebLoadActivity.
 */
public class Live800ListAdapter extends BaseRecyclerAdapter<String> {

    public Live800ListAdapter(Context context) {
        // Passing null makes the base adapter create its own empty list.
        super(context, null);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_live800);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(mContext, WebLoadActivity.class);
                it.putExtra("params_title", "在线客服");
                // The index is the one the base adapter reads from getAdapterPosition at tap time.
                it.putExtra("params_url", mData.get(position));
                mContext.startActivity(it);
            }
        });
    }

    public void setData(List<String> data) {
        setmData(data);
    }

    @Override
    public void onBind(ViewHolder holder, String item, int position) {
        // The URL itself is never shown: the first row reads 在线客服1, the second 在线客服2.
        holder.setText(R.id.tvLive800, "在线客服" + (position + 1));
    }
}
