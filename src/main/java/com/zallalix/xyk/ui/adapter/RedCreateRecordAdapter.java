/*
 * Shows red-packet records in one of two row layouts held inside the same inflated item. showType,
 * passed with each setData call, picks the layout for every row. A value of 0 shows received
 * packets with sender name, time, amount and a marker; any other value shows created packets with
 * time, amount and how many have been claimed. Tapping the visible part of a row hands its record
 * to the registered OnItemClick, if one is set.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedCreateRecordInfo;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RedCreateRecordAdapter extends BaseRecyclerAdapter<RedCreateRecordAdapter.CreateViewHolder> {
    private List<RedCreateRecordInfo.RedCreateInfo> data = new ArrayList<>();
    private Context context;
    private OnItemClick onItemClick;
    /**
     * Public and read on each bind, so changing it directly only affects rows bound afterwards.
     * setData sets it before refreshing so all rows redraw in the new mode.
     */
    public int showType;

    public RedCreateRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RedCreateRecordInfo.RedCreateInfo> data,int showType) {
        this.showType = showType;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<RedCreateRecordInfo.RedCreateInfo> getData() {
        return data;
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCreatTimeCreate;
        private TextView tvPointCreate;
        private TextView tvCountCreate;

        private LinearLayout llItemCreate;



        private LinearLayout llItemTake;
        private TextView tvCreatTimeTake;
        private TextView tvNicknameTake;
        private TextView tvPointTake;
        private TextView tvZhongLeiTake;

        /**
         * The views of both layouts are looked up for every item holder, because a recycled row
         * may be switched between modes on the next bind.
         */
        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvCreatTimeCreate = itemView.findViewById(R.id.tvCreatTimeCreate);
                tvPointCreate = itemView.findViewById(R.id.tvPointCreate);
                tvCountCreate = itemView.findViewById(R.id.tvCountCreate);
                llItemCreate = itemView.findViewById(R.id.llItemCreate);
                llItemTake = itemView.findViewById(R.id.llItemTake);
                tvCreatTimeTake = itemView.findViewById(R.id.tvCreatTimeTake);
                tvNicknameTake = itemView.findViewById(R.id.tvNicknameTake);
                tvPointTake = itemView.findViewById(R.id.tvPointTake);
                tvZhongLeiTake = itemView.findViewById(R.id.tvZhongLeiTake);
            }
        }
    }

    @Override
    public RedCreateRecordAdapter.CreateViewHolder getViewHolder(View view) {
        return new RedCreateRecordAdapter.CreateViewHolder(view, false);
    }

    @Override
    public RedCreateRecordAdapter.CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_create_record, parent, false);
        RedCreateRecordAdapter.CreateViewHolder vh = new RedCreateRecordAdapter.CreateViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RedCreateRecordAdapter.CreateViewHolder holder, int position, boolean isItem) {
        final RedCreateRecordInfo.RedCreateInfo item = data.get(position);
        // Each branch shows its own container and hides the other; without both calls a recycled
        // row could show both layouts.
        if (showType == 0){
            holder.tvNicknameTake.setText(item.fromUserName);
            holder.tvCreatTimeTake.setText(DateUtil.getTime(item.createTime,0));
            // point is in hundredths: 1250 is passed as 12.5 to getTwoPoint, and 元 is appended to
            // the result.
            holder.tvPointTake.setText(NumberUtils.getTwoPoint(item.point/100.0)+"元");
            // isPoison 1 shows the marker and 0 hides it. Any other value leaves the visibility
            // from the row's previous bind.
            if (item.isPoison==0){
                holder.tvZhongLeiTake.setVisibility(View.GONE);
            }else if (item.isPoison ==1){
                holder.tvZhongLeiTake.setVisibility(View.VISIBLE);
            }
            // Only the visible container gets a listener, and the null check lets the list work
            // with no listener set.
            holder.llItemTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null){
                        onItemClick.onItemClick(item);
                    }
                }
            });
            holder.llItemTake.setVisibility(View.VISIBLE);
            holder.llItemCreate.setVisibility(View.GONE);
        }else {
            holder.tvCreatTimeCreate.setText(DateUtil.getTime(item.createTime,0));
            holder.tvPointCreate.setText(NumberUtils.getTwoPoint(item.point/100.0)+"元");
            // The claimed count is count minus leftCount, so count 10 with leftCount 3 reads
            // 已领7/10个.
            holder.tvCountCreate.setText("已领"+(item.count-item.leftCount)+"/"+item.count+"个");
            holder.llItemCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null){
                        onItemClick.onItemClick(item);
                    }
                }
            });
            holder.llItemTake.setVisibility(View.GONE);
            holder.llItemCreate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public interface OnItemClick {
        void onItemClick(RedCreateRecordInfo.RedCreateInfo info);
    }

    public void setOnItemClick(RedCreateRecordAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
