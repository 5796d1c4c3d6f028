/*
 * Shows recharge records, one row each with amount, creation time and a status label derived from
 * the record's status code. setData copies the given records into the adapter's own list and
 * redraws.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.bean.RechargeRecordInfo;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.zallalix.xyk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordListAdapter extends BaseRecyclerAdapter<RechargeRecordListAdapter.CreateViewHolder> {
    private String[] status = {
            "待确认","成功"
    };
    /**
     * setData replaces this list's contents instead of appending to it, and getData hands out this
     * same list.
     */
    private List<RechargeRecordInfo> data = new ArrayList<>();
    private Context context;
    private OnItemClick onItemClick;

    public RechargeRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty list clears the screen; a null argument throws in addAll before any refresh.
     */
    public void setData(List<RechargeRecordInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<RechargeRecordInfo> getData() {
        return data;
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRechargeFee;
        private TextView tvRechargeTime;
        private TextView tvRechargeStatus;


        /**
         * A holder built with isItem false leaves the three text views null.
         */
        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvRechargeFee = itemView.findViewById(R.id.tvRechargeFee);
                tvRechargeTime = itemView.findViewById(R.id.tvRechargeTime);
                tvRechargeStatus = itemView.findViewById(R.id.tvRechargeStatus);
            }
        }
    }

    @Override
    public RechargeRecordListAdapter.CreateViewHolder getViewHolder(View view) {
        return new RechargeRecordListAdapter.CreateViewHolder(view, false);
    }

    @Override
    public RechargeRecordListAdapter.CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false);
        RechargeRecordListAdapter.CreateViewHolder vh = new RechargeRecordListAdapter.CreateViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RechargeRecordListAdapter.CreateViewHolder holder, int position, boolean isItem) {
        RechargeRecordInfo item = data.get(position);
        // point is in hundredths. Dividing by 100.0 keeps the fraction, so 2550 shows as 25.5 and
        // 2500 as 25.0.
        holder.tvRechargeFee.setText(item.point/100.0+"");
        holder.tvRechargeTime.setText(DateUtil.getTime(item.createTime,0));
        // Status 0 reads as awaiting confirmation and 1 as success. Any other code, including
        // negatives, falls to the not-received label, so every row gets a status text.
        if (item.status == 0){
            holder.tvRechargeStatus.setText("待确认");
        }else if (item.status ==1){
            holder.tvRechargeStatus.setText("成功");
        }else {
            holder.tvRechargeStatus.setText("未到账");
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public interface OnItemClick {
        void onItemClick(OrderInfoQiang info);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
