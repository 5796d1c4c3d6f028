/*
 * Shows transfer and balance change records in the xrefreshview recycler adapter, one row per
 * TransferLogInfo.Info. Rows built in onCreateViewHolder have their text views looked up. Holders
 * built by getViewHolder leave those fields null. getAdapterItemCount reports the record count to
 * the base adapter.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.NoticeInfo;
import com.zallalix.xyk.network.bean.TransferLogInfo;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.zallalix.xyk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferChangeLogAdapter extends BaseRecyclerAdapter<TransferChangeLogAdapter.TransferLogAdapterViewHolder>{

    private OnItemClickListener onItemClickListener;
    /**
     * The constructor and setData replace this reference instead of copying, so the adapter reads
     * the caller's list as it changes.
     */
    private List<TransferLogInfo.Info> datas = new ArrayList<>();
    private Context context;

    public TransferChangeLogAdapter(List<TransferLogInfo.Info> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Triggers a full rebind; a null list gives a count of zero.
     */
    public void setData(List<TransferLogInfo.Info> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    public List<TransferLogInfo.Info> getDatas(){
        return datas;
    }

    @Override
    public TransferLogAdapterViewHolder getViewHolder(View view) {
        // isItem false skips the findViewById calls, so this holder's text view fields stay null.
        return new TransferLogAdapterViewHolder(view,false);
    }

    @Override
    public TransferLogAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_log,parent,false);
        TransferLogAdapterViewHolder vh = new TransferLogAdapterViewHolder(v,true);
        return vh;
    }

    @Override
    public void onBindViewHolder(TransferLogAdapterViewHolder holder, int position,boolean isItem) {
        // Rows are bound only when there is at least one record.
        if(datas.size()>0){
            TransferLogInfo.Info dailiInfo = datas.get(position);
            // With no account, only the id is shown. Otherwise the account and the id go on two
            // lines, so account abc with id 42 shows abc and then (42).
            if(TextUtils.isEmpty(dailiInfo.otherUserAccount)){
                holder.tvFrom.setText(""+dailiInfo.otherUserId);
            }else {
                holder.tvFrom.setText(dailiInfo.otherUserAccount+"\n("+dailiInfo.otherUserId+")");
            }
            holder.tvCreatTime.setText(DateUtil.getTime(dailiInfo.createTime,0));
            // point is stored in hundredths and shown divided by 100, so 250 shows as 2.5.
            holder.tvPoint.setText(""+dailiInfo.point/100d);
            holder.tvPointDetail.setText(dailiInfo.pointDesc);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(NoticeInfo notice);
    }

    public class TransferLogAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCreatTime, tvFrom, tvPoint,tvPointDetail;
        /**
         * isItem tells whether v is an inflated item_transfer_log row whose text views can be
         * looked up.
         */
        public TransferLogAdapterViewHolder(View v,boolean isItem) {
            super(v);
            if (isItem) {
                tvCreatTime = v.findViewById(R.id.tvCreatTime);
                tvFrom = v.findViewById(R.id.tvFrom);
                tvPoint = v.findViewById(R.id.tvPoint);
                tvPointDetail = v.findViewById(R.id.tvPointDetail);
            }
        }
    }
}
