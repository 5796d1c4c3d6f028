/*
 * Lists the downline players of one level using the refresh-view library's BaseRecyclerAdapter.
 * Row holders come from onCreateViewHolder with isItem true, so their text views are looked up.
 * Holders from getViewHolder pass false and skip the lookups. The level given at construction is
 * shown on every row, and setData copies the given items into the adapter's own list.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.XiaxianInfo;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The downline players of one level (type 1, 2 or 3).
 */
public class XiaXianListAdapter extends BaseRecyclerAdapter<XiaXianListAdapter.XiaxianViewHolder> {
    /**
     * Owned list: setData clears and refills it instead of replacing it, so a list returned by
     * getData stays the live one.
     */
    private List<XiaxianInfo> data = new ArrayList<>();
    private Context context;
    private int type;

    public XiaXianListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<XiaxianInfo> data) {
        this.data.clear();
        // addAll copies the elements, so later changes to the caller's list do not reach the
        // adapter.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<XiaxianInfo> getData() {
        return data;
    }

    public class XiaxianViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAccount;
        private TextView tvNickName;
        private TextView tvLevel;

        public XiaxianViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvAccount = itemView.findViewById(R.id.tvAccount);
                tvNickName = itemView.findViewById(R.id.tvNickName);
                tvLevel = itemView.findViewById(R.id.tvLevel);
            }
        }
    }

    @Override
    public XiaxianViewHolder getViewHolder(View view) {
        // Holders made here have none of their text views looked up.
        return new XiaxianViewHolder(view, false);
    }

    @Override
    public XiaxianViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiaxian, parent, false);
        return new XiaxianViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(XiaxianViewHolder holder, int position, boolean isItem) {
        XiaxianInfo item = data.get(position);
        holder.tvAccount.setText(item.account);
        holder.tvNickName.setText(item.nickName);
        // With type 2, every row shows 2级下线 whatever the player.
        holder.tvLevel.setText(type + "级下线");
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }
}
