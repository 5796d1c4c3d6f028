/*
 * Binds each earning record to the same item_account_record row that AccountRecordListAdapter
 * uses, so both lists look alike. onBind fills the description view with the source account in
 * place of a point description. It writes the time and amount exactly as the account-record list
 * does.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.FenXiaoInfo;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NumberUtils;

import java.util.List;

/**
 * One row an earning: the downline player it came from, when, and the amount in yuan.
 */
public class FenXiaoListAdapter extends BaseRecyclerAdapter<FenXiaoInfo> {

    public FenXiaoListAdapter(Context context, List<FenXiaoInfo> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_account_record);
    }

    @Override
    public void onBind(ViewHolder holder, FenXiaoInfo item, int position) {
        holder.setText(R.id.tvPointDesc, "来自：" + item.account);
        holder.setText(R.id.tvCreatTime, DateUtil.getTime(item.createTime, 0));
        // Floating division by 100.0 means a point of 50 is passed as 0.5, not 0.
        holder.setText(R.id.tvPoint, NumberUtils.getTwoPoint(item.point / 100.0));
    }
}
