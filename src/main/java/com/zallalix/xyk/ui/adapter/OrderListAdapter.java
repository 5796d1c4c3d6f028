/*
 * Shows a list of orders for one fixed status code and lets the row button act on each order.
 * setData copies the given orders into the adapter's own list and redraws. onBindViewHolder fills
 * a row from that list and wires its button, which either opens the order detail screen or starts
 * an unfreeze request. When the server accepts an unfreeze, the registered OnJieDongListener is
 * told the row's position and the row is then removed from the shared list.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.request.UnfreezeRequest;
import com.zallalix.xyk.ui.OrderDetailActivity;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * One list per adapter instance. status is fixed at construction and decides how every row is
 * drawn and what its button does. Only codes 4, 0 and 3 set the button text here.
 */
public class OrderListAdapter extends BaseRecyclerAdapter<OrderListAdapter.CreateViewHolder> {
    /**
     * Owned by the adapter: setData replaces its contents rather than keeping the caller's list,
     * and getData returns this same list, so callers that change it must call a notify method for
     * the screen to follow.
     */
    private List<OrderInfoQiang> data = new ArrayList<>();
    private Context context;
    private OnItemClick onItemClick;
    private int status;
    /**
     * Notified after a successful unfreeze, before the row is removed.
     */
    private OnJieDongListener onJieDongListener;

    public OrderListAdapter(Context context,int status) {
        this.context = context;
        this.status = status;
    }

    public void setData(List<OrderInfoQiang> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<OrderInfoQiang> getData() {
        return data;
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCreatTime;
        private TextView tvOrderNo;
        private TextView tvDongJiePoint;
        private TextView button;

        private LinearLayout llItemCreate;


        /**
         * A holder built with isItem false leaves every view field null, so such holders must not
         * reach onBindViewHolder.
         */
        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvDongJiePoint = itemView.findViewById(R.id.tvDongJiePoint);
                button = itemView.findViewById(R.id.button);

            }
        }
    }

    @Override
    public OrderListAdapter.CreateViewHolder getViewHolder(View view) {
        return new OrderListAdapter.CreateViewHolder(view, false);
    }

    @Override
    public OrderListAdapter.CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        OrderListAdapter.CreateViewHolder vh = new OrderListAdapter.CreateViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.CreateViewHolder holder, int position, boolean isItem) {
        // The click listener below captures info and position, so a later click acts on the order
        // bound here.
        final OrderInfoQiang info = data.get(position);
        holder.tvOrderNo.setText(info.orderNo);
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime,0));
        // Each branch sets tvDongJiePoint visibility because rows are recycled. price is divided
        // by 100, so a price of 1234 shows as 冻结：12.34.
        if (status == 4){
            holder.button.setText("解冻");
            holder.tvDongJiePoint.setText("冻结："+(Double.valueOf(info.price)/100));
            holder.tvDongJiePoint.setVisibility(View.VISIBLE);
        }else if (status == 0){
            holder.tvDongJiePoint.setVisibility(View.GONE);
            holder.button.setText("去处理");
        }else if (status == 3){
            holder.tvDongJiePoint.setVisibility(View.GONE);
            holder.button.setText("已返："+(Double.valueOf(info.price+info.fanyong)/100));
        }
        // A new listener replaces the recycled row's listener on every bind. For status 3 the
        // button shows the returned amount, but a click does nothing, since only 0 and 4 have
        // cases.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status){
                    case 0:
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constant.KEY_ORDER_INFO,info);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    case 4:
                        orderUnfreeze(info.id,position);
                        break;
                }
            }
        });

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
    public void setOnJieDongClick(OnJieDongListener onJieDongListener){
        this.onJieDongListener = onJieDongListener;
    }


    public interface OnJieDongListener{
        void onJieDong(int position);
    }


    /**
     * Sends one unfreeze request for orderId. position is the row index at bind time and is only
     * used once the server replies.
     */
    private void orderUnfreeze(int orderId,final int position) {
        UnfreezeRequest req = new UnfreezeRequest();
        req.orderId = orderId;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the row stays in the list and only a short error toast is shown.
                Toast.makeText(context,NetWorkUtil.getNetworkErrorTip(e),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                // The listener runs before the removal, so at that moment getData still holds the
                // unfrozen order at position.
                if (onJieDongListener != null){
                    onJieDongListener.onJieDong(position);
                }
                // Removes by index, then a full refresh redraws the rows so each later row binds
                // with its new position.
                data.remove(position);
                notifyDataSetChanged();
                T.showShort("解冻成功");
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(context, callback, true, "");
        ApiInterface.orderUnfreeze(req,s);
    }
}
