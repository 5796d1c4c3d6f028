/*
 * Loads the orders of one status, page by page, into an OrderListAdapter inside an XRefreshView.
 * newInstance puts the status into the arguments. init builds the list and footer, sets an empty
 * view and turns on auto refresh, which makes the first load. onRefresh and onLoadMore set pageNo
 * and call getOrderList, whose callback replaces the data for page 1 or appends for later pages
 * and stops the indicators. pageNo is the state shared between the listener and the callback.
 */
package com.zallalix.xyk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.request.OrderListRequest;
import com.zallalix.xyk.ui.adapter.OrderListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshViewFooter;
import com.zallalix.xyk.util.NetWorkUtil;

import java.util.List;

/**
 * The user's orders of one status, 10 a page: refresh reloads page 1, load-more appends the next.
 */
public class ShouDanListFragment extends BaseFragment {

    private static final String KEY_STATUS = "status";

    private XRefreshView xRefreshView;
    private OrderListAdapter adapter;
    /**
     * Page numbers start at 1: page 1 means a fresh list, and any higher page means an append.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    public static ShouDanListFragment newInstance(int status) {
        ShouDanListFragment fragment = new ShouDanListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoudan_list;
    }

    @Override
    protected void init(View rootView) {
        adapter = new OrderListAdapter(activity, getArguments().getInt(KEY_STATUS));
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        TextView empty = new TextView(activity);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无订单");
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        xRefreshView.setEmptyView(empty);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageNo = 1;
                // Clears the no-more-data state left by a short page, so load-more works again
                // after refreshing.
                xRefreshView.setLoadComplete(false);
                getOrderList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageNo++;
                getOrderList();
            }
        });
        // Starts the first load by triggering a refresh, so page 1 is requested without a manual
        // pull.
        xRefreshView.setAutoRefresh(true);
    }

    private void getOrderList() {
        OrderListRequest req = new OrderListRequest();
        req.status = getArguments().getInt(KEY_STATUS);
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        HttpResultCallback<List<OrderInfoQiang>> callback = new HttpResultCallback<List<OrderInfoQiang>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // stopRefresh(false) reports the refresh as failed to the view, unlike the plain
                // call in onCompleted.
                xRefreshView.stopRefresh(false);
                xRefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(List<OrderInfoQiang> orders) {
                // A page shorter than pageSize means no more pages. With pageSize 10, a reply of 7
                // marks the list complete and stops further load-more. A reply of exactly 10
                // leaves it open, even when nothing follows.
                xRefreshView.setLoadComplete(orders.size() < pageSize);
                if (pageNo == 1) {
                    adapter.setData(orders);
                } else {
                    // For page 3, the new orders follow the 20 already held in the adapter's list.
                    adapter.getData().addAll(orders);
                }
            }
        };
        ApiInterface.getOrderList(req, new MySubcriber<List<OrderInfoQiang>>(activity, callback, false, ""));
    }
}
