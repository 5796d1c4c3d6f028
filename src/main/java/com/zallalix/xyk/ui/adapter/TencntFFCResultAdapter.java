/*
 * Shows one draw result digit per cell with a place label under it, laid out left to right with a
 * right margin.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;

import java.util.List;

public class TencntFFCResultAdapter extends BaseRecyclerAdapter<String> {

    private Context mContext;

    public TencntFFCResultAdapter(Context context, List<String> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_tencent_ffc_result);
        mContext = context;
    }

    @Override
    public void onBind(ViewHolder holder, String item, int position) {
        TextView tvResult = holder.getView(R.id.tvNum1);
        TextView tvResultName = holder.getView(R.id.tvResultName);
        LinearLayout llItem = holder.getView(R.id.llItem);
        // Fresh params with a right margin of 30 pixels replace the cell's layout params on every
        // bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvResult.setText(item);
        params.setMargins(0,0,30,0);
        // Positions 0 to 3 get the ten-thousands, thousands, hundreds and tens labels. Position 4
        // and every later one get the units label, so a six-digit code labels its last two cells
        // as units.
        if(position==0){
            tvResultName.setText("万");
        }else if(position==1){
            tvResultName.setText("千");
        }else if(position==2){
            tvResultName.setText("百");
        }else if(position==3){
            tvResultName.setText("十");
        }else {
            tvResultName.setText("个");
        }
        llItem.setLayoutParams(params);
    }
}
