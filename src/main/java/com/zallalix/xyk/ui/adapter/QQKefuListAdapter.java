/*
 * Lists customer-service contact numbers, one string per row, each with a contact button. A click
 * on a non-empty entry checks whether the chat client package is installed. If it is, the click
 * opens a chat link built from the entry with ACTION_VIEW; otherwise it shows an install toast.
 * setData copies the caller's strings into the adapter's own list before redrawing.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.request.UnfreezeRequest;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.zallalix.xyk.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class QQKefuListAdapter extends BaseRecyclerAdapter<QQKefuListAdapter.CreateViewHolder> {
    /**
     * Each entry is shown after the 客服QQ： label and also goes as is into the chat link, so it
     * should hold just the number.
     */
    private List<String> data = new ArrayList<>();
    private Context context;
    private OnItemClick onItemClick;

    public QQKefuListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQQ;
        private Button btnLianxi;


        /**
         * Only holders built with isItem true look up tvQQ and btnLianxi; others keep them null.
         */
        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvQQ = itemView.findViewById(R.id.tvQQ);
                btnLianxi = itemView.findViewById(R.id.btnLianxi);
            }
        }
    }

    @Override
    public QQKefuListAdapter.CreateViewHolder getViewHolder(View view) {
        return new QQKefuListAdapter.CreateViewHolder(view, false);
    }

    @Override
    public QQKefuListAdapter.CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qq_list, parent, false);
        QQKefuListAdapter.CreateViewHolder vh = new QQKefuListAdapter.CreateViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(QQKefuListAdapter.CreateViewHolder holder, int position, boolean isItem) {
        final String info = data.get(position);
        holder.tvQQ.setText("客服QQ："+info);
        holder.btnLianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for null and empty strings, so those entries make the
                // button do nothing and no link with an empty uin is opened.
                if (!TextUtils.isEmpty(info)) {
                    if (isQQClientAvailable(context)) {
                        // For an entry of 12345 the uin parameter becomes 12345. The link is only
                        // opened after the package check passes, so the installed client is
                        // expected to handle it.
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + info + "&version=1";
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl)));
                    } else {
                        Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Walks every installed package and returns true at the first exact package-name match; a null
     * list or no match gives false. Flag 0 asks for the basic PackageInfo only, which is enough
     * since only packageName is read. The check runs again on each click, not once per adapter.
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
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


    /**
     * Sends an unfreeze request for orderId. Failures show an error toast, and a successful reply
     * changes nothing.
     */
    private void orderUnfreeze(int orderId) {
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
                Toast.makeText(context,NetWorkUtil.getNetworkErrorTip(e),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

            }
        };
        MySubcriber<String> s = new MySubcriber<String>(context, callback, true, "");
        ApiInterface.orderUnfreeze(req,s);
    }
}
