package com.zallalix.xyk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallalix.xyk.R;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_ping_ip);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            HostInfo info = hosts.get(i);
            lines.add("通道" + (i + 1) + "：" + (info.ping >= 0 ? info.ping + "ms" : "超时")
                    + (info.host.equals(HostUtil.getHost()) ? "（当前）" : ""));
        }
        ListView lvHosts = (ListView) findViewById(R.id.lvHosts);
        lvHosts.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        lvHosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HostUtil.setHost(hosts.get(position).host);
                dismiss();
            }
        });
    }

    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }
}
