/*
 * Lists past draws, with each row showing its issue number and a horizontal nested list of the
 * comma-separated open code digits.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedpacketOpenInfo;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TencentFFCLogAdapter extends BaseRecyclerAdapter<RedpacketOpenInfo.OpenTime> {

    public TencentFFCLogAdapter(Context context, List<RedpacketOpenInfo.OpenTime> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_tencent_ffc_log);
    }

    @Override
    public void onBind(ViewHolder holder, RedpacketOpenInfo.OpenTime item, int position) {
        TextView tvNum = holder.getView(R.id.tvLotteryNum);
        // pre_game_num is formatted with the issue number and parsed as HTML, so markup in that
        // string resource styles the text.
        tvNum.setText(Html.fromHtml(mContext.getString(R.string.pre_game_num,""+item.choiceNo)));
        RecyclerView rvResult = holder.getView(R.id.rvResult);
        // An openCode of 1,2,3,4,5 becomes five cells; openCode must not be null.
        String[] openCodes = item.openCode.split(",");
        List<String> list = new ArrayList<>();
        for (String s : openCodes){
            list.add(s);
        }
        // A new layout manager and a new adapter are set on every bind, replacing the ones left on
        // the recycled row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvResult.setLayoutManager(linearLayoutManager);
        TencntFFCResultAdapter tencntFFCResultAdapter = new TencntFFCResultAdapter(mContext,list);
        rvResult.setAdapter(tencntFFCResultAdapter);
    }
}
