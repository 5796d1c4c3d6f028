/*
 * Pages through the transfer log with an XRefreshView around a RecyclerView. Pull down resets
 * pageNo to 1, reopens loading and fetches. Pull up raises pageNo first and then fetches, so
 * loadData always asks for the current pageNo. A page-1 reply replaces the adapter's data, later
 * pages are appended, and a page shorter than pageSize marks loading complete.
 * setAutoRefresh(true) starts the first page-1 load.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.TransferLogInfo;
import com.zallalix.xyk.network.request.TransferLogRequest;
import com.zallalix.xyk.ui.adapter.TransferChangeLogAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshViewFooter;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账记录: the user's transfer log, pageSize a page; pull down reloads page 1, pull up loads
 * the next.
 */
public class TransferLogActivity extends BaseTopActivity {

    private XRefreshView xRefreshView;
    private TransferChangeLogAdapter adapter;
    private TextView tvEmpty;
    /**
     * pageNo is shared state: the listeners change it before loadData reads it, and onError rolls
     * it back.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the recharge-record layout, which supplies recyclerView and xrefreshview.
        setContentView(R.layout.activity_recharge_record);
        initTopBar("转账记录");
        adapter = new TransferChangeLogAdapter(new ArrayList<TransferLogInfo.Info>(), this);
        RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        View emptyView = View.inflate(this, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        xRefreshView.setEmptyView(emptyView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageNo = 1;
                // Clears any earlier complete state, so a list that had reached its end can load
                // further pages after a refresh.
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request, so loadData sends the next page number, for
                // example 2 after the first page.
                pageNo++;
                loadData();
            }
        });
        xRefreshView.setAutoRefresh(true);
    }

    private void loadData() {
        TransferLogRequest req = new TransferLogRequest();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        HttpResultCallback<TransferLogInfo> callback = new HttpResultCallback<TransferLogInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Runs after success. Both stops are called because this callback does not know
                // which gesture started the load.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh(false);
                xRefreshView.stopLoadMore();
                T.showNetworkError(e);
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(TransferLogInfo info) {
                List<TransferLogInfo.Info> list = info.list;
                // An empty page sets the text of the empty view's placeholder.
                if (list.size() == 0) {
                    tvEmpty.setText("暂无数据");
                }
                // With pageSize 10, a page of 10 rows keeps loading open and a page of 7 closes
                // it. A full last page needs one more, empty request before loading closes.
                xRefreshView.setLoadComplete(list.size() < pageSize);
                // pageNo 1 covers both the first load and every pull-down, so a refresh replaces
                // the rows rather than appending to them.
                if (pageNo == 1) {
                    adapter.setData(list);
                } else {
                    adapter.getDatas().addAll(list);
                }
            }
        };
        // This subscriber is given only the callback, without the activity or the wait text that
        // the other screens pass.
        ApiInterface.getTransferLog(req, new MySubcriber<>(callback));
    }
}
