/*
 * Fetches the address list once on creation and keeps two parallel views of it. addresses holds
 * the objects, and the ArrayAdapter holds one display string per object in the same order. A tap
 * uses the row position to pick from addresses, puts that object in the result intent and
 * finishes. The caller therefore receives the address object, not its text.
 */
package com.zallalix.xyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's addresses; a tap returns that address under KEY_SELECT_ADDRESS with RESULT_OK.
 */
public class SelectAddressActivity extends BaseTopActivity {

    /**
     * Must stay in step with the adapter's rows, because a tap's position indexes this list.
     */
    private final List<OrderIndexInfo.Addresses> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initTopBar("选择收货地址");
        ListView listView = (ListView) getView(R.id.listView);
        // Starts empty, and rows appear only when the reply arrives, so nothing can be tapped
        // before then.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(Constant.KEY_SELECT_ADDRESS, addresses.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getAddressList();
    }

    private void getAddressList() {
        HttpResultCallback<List<OrderIndexInfo.Addresses>> callback = new HttpResultCallback<List<OrderIndexInfo.Addresses>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(SelectAddressActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<OrderIndexInfo.Addresses> list) {
                // Both lists are cleared and refilled from the same reply, so position i in the
                // adapter keeps pointing at addresses.get(i).
                addresses.clear();
                addresses.addAll(list);
                adapter.clear();
                for (OrderIndexInfo.Addresses a : list) {
                    // Each row has two lines: name and mobile separated by two spaces, then
                    // province, city, area and detail joined with no separator.
                    adapter.add(a.userName + "  " + a.mobile + "\n" + a.province + a.city + a.area + a.detail);
                }
            }
        };
        ApiInterface.getAddressList(new BaseRequest(), new MySubcriber<>(this, callback, true, ""));
    }
}
