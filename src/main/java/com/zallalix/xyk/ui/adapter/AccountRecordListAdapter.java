/*
 * Binds each account record to a row of item_account_record, the same row layout
 * FenXiaoListAdapter uses. BaseRecyclerAdapter inflates the layout registered here for
 * VIEW_TYPE_DEFAULT and calls onBind once for each row. onBind writes a description, the formatted
 * creation time and the point amount into three text views.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.AccountRecordInfo;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NumberUtils;

import java.util.List;

/**
 * One row a change of points: what it was, when, and the amount in yuan.
 */
public class AccountRecordListAdapter extends BaseRecyclerAdapter<AccountRecordInfo> {

    public AccountRecordListAdapter(Context context, List<AccountRecordInfo> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_account_record);
    }

    @Override
    public void onBind(ViewHolder holder, AccountRecordInfo item, int position) {
        holder.setText(R.id.tvPointDesc, item.pointDesc);
        holder.setText(R.id.tvCreatTime, DateUtil.getTime(item.createTime, 0));
        // Dividing by 100.0 rather than 100 keeps the fraction: a point of 1234 is passed on as
        // 12.34, not 12.
        holder.setText(R.id.tvPoint, NumberUtils.getTwoPoint(item.point / 100.0));
    }
}
