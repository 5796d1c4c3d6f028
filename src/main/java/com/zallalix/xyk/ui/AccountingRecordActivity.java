/*
 * Lists account change records for a date range taken from the launching intent, with
 * pull-to-refresh and load-more through PullLoadMoreRecyclerView. onRefresh resets pageNo to 1 and
 * onLoadMore keeps it. Both then call loadData, which sends pageNo, pageSize and the two dates and
 * passes the reply to updateView. updateView builds a fresh adapter for page 1 or appends to the
 * existing adapter's list for later pages, then advances pageNo.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.AccountRecordInfo;
import com.zallalix.xyk.network.request.AccountRecordRequest;
import com.zallalix.xyk.ui.adapter.AccountRecordListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.refresh.PullLoadMoreRecyclerView;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

import java.util.List;

public class AccountingRecordActivity extends BaseTopActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    private int include_children;

    private String key;

    /**
     * Start of the date range, read from the extras; it stays null when there are no extras and is
     * sent as is.
     */
    private String startTime;

    private String endTime;

    private PullLoadMoreRecyclerView rvData;

    private AccountRecordListAdapter adapter;

    /**
     * Next page to request. onRefresh resets it, and updateView advances it after every reply,
     * including an empty one.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting_record);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            include_children = bundle.getInt("include_children");
            key = bundle.getString("key");
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
        }
        init();
    }

    private void init() {
        initTopBar("帐变记录");
        rvData = (PullLoadMoreRecyclerView) getView(R.id.rvData);
        rvData.setLinearLayout();
        rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvData.setOnPullLoadMoreListener(this);
        // Shows the refresh indicator and loads page 1 immediately through onRefresh.
        rvData.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Builds the request from the current pageNo and the intent's dates; unlike the filter screen,
     * it sets no isWithCount.
     */
    public void loadData() {
        AccountRecordRequest req = new AccountRecordRequest();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        req.startDate = startTime;
        req.endDate = endTime;

        HttpResultCallback<List<AccountRecordInfo>> callback = new HttpResultCallback<List<AccountRecordInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                rvData.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Ends the pull/load state on failure as well, then shows a network error message.
                rvData.setPullLoadMoreCompleted();
                Toast.makeText(AccountingRecordActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<AccountRecordInfo> accountRecordInfos) {
                updateView(accountRecordInfos);
            }
        };
        MySubcriber s = new MySubcriber(callback);
        ApiInterface.getAccountRecord(req, s);
    }

    /**
     * An empty reply shows a toast but is still applied, so on page 1 it installs an empty
     * adapter. pageNo is incremented whatever the reply size, and setLessDataLoadMore(true) is
     * also called on every reply.
     */
    private void updateView(List<AccountRecordInfo> data) {
        if (data.size() == 0) {
            T.showShort("暂无数据");
        }
        if (pageNo == 1) {
            // Page 1 replaces the whole adapter, which discards the pages loaded before.
            adapter = new AccountRecordListAdapter(AccountingRecordActivity.this, data);
            rvData.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.getmData().addAll(data);
            adapter.notifyDataSetChanged();
        }
        rvData.setLessDataLoadMore(true);
        pageNo++;
    }
}
