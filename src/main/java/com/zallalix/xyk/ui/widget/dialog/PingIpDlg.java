/*
 * Builds a dialog with one row per host, showing its ping in milliseconds or a timeout label when
 * the ping is negative, and marks the row whose host equals HostUtil's current host. Tapping a row
 * hands that host to HostUtil.setHost and closes the dialog; show(int) places the window before
 * showing it.
 */
package com.zallalix.xyk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallalix.xyk.network.bean.HostInfo;
import com.zallalix.xyk.util.HostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses with their latency; a tap makes that one the current host.
 */
public class PingIpDlg extends Dialog {

    public PingIpDlg(Context context, final List<HostInfo> hosts) {
        super(context);
        setTitle("选择通道");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            HostInfo info = hosts.get(i);
            // Rows are numbered from 1 (i + 1), and lines keeps the order of hosts, so the tapped
            // position indexes hosts directly.
            lines.add("通道" + (i + 1) + "：" + (info.ping >= 0 ? info.ping + "ms" : "超时")
                    + (info.host.equals(HostUtil.getHost()) ? "（当前）" : ""));
        }
        ListView lvHosts = new ListView(context);
        lvHosts.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        lvHosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HostUtil.setHost(hosts.get(position).host);
                dismiss();
            }
        });
        setContentView(lvHosts);
    }

    public void show(int gravity) {
        // The gravity is set on the window before show(), e.g. Gravity.BOTTOM pins the dialog to
        // the bottom edge.
        getWindow().setGravity(gravity);
        show();
    }
}
