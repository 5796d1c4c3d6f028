/*
 * Supplies cells for an AdapterView from a fixed list, each showing a name and a ratio with 倍
 * appended. selectIndex decides which single cell is drawn activated. setSelectIndex redraws at
 * once, so the mark moves as soon as the index changes.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedpacketLeiInfo;

import java.util.List;

/**
 * The five digit positions the mine can be put on, each with its ratio; the selected one is marked.
 */
public class RedpacketLeiAdapter extends BaseAdapter {

    private final Context context;
    private final List<RedpacketLeiInfo> datas;
    /**
     * Starts at 0, so the first cell is marked before any choice; an index outside the list marks
     * no cell.
     */
    private int selectIndex;

    public RedpacketLeiAdapter(Context context, List<RedpacketLeiInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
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
        // Inflates only when the AdapterView has no view to reuse. Every field below is rewritten,
        // so a reused cell keeps no stale text or activated state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_redpacket_lei, parent, false);
        }
        RedpacketLeiInfo info = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tvLeiName)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tvLeiBili)).setText(info.getBili() + "倍");
        convertView.setActivated(position == selectIndex);
        return convertView;
    }
}
