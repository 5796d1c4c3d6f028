/*
 * Supplies one TextView cell per rule, labelled with the rule's count plus 包, and marks the cell
 * at selectIndex as activated. Unlike RedpacketLeiAdapter, changing the selection does not redraw
 * by itself.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedpacketRuleInfo;

import java.util.List;

/**
 * The rules as packet counts, one cell each; the selected one is marked.
 */
public class RedpacketNumAdapter extends BaseAdapter {

    private final Context context;
    private final List<RedpacketRuleInfo> datas;
    private int selectIndex;

    public RedpacketNumAdapter(Context context, List<RedpacketRuleInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public List<RedpacketRuleInfo> getDatas() {
        return datas;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Only stores the index; the caller must call notifyDataSetChanged for the mark to move.
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_redpacket_num, parent, false);
        }
        // The cast needs the root of item_redpacket_num to be the TextView itself, since no child
        // lookup is done.
        TextView tvNum = (TextView) convertView;
        // A rule with count 5 shows as 5包.
        tvNum.setText(datas.get(position).count + "包");
        tvNum.setActivated(position == selectIndex);
        return convertView;
    }
}
