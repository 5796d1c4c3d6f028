/*
 * Paged recharge history: an XRefreshView wraps a RecyclerView whose adapter holds the rows, and
 * refresh and load-more gestures drive loadData through the shared pageNo counter. Each request
 * asks for page pageNo with pageSize rows. A page-1 response replaces the adapter data, and any
 * later page is appended to it. The number of rows returned decides whether further pull-up
 * loading stays allowed. The auto refresh started in onCreate loads the first page.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RechargeRecordInfo;
import com.zallalix.xyk.network.request.RechargeRecordRequest;
import com.zallalix.xyk.ui.adapter.RechargeRecordListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshViewFooter;
import com.zallalix.xyk.util.NetWorkUtil;

import java.util.List;

public class RechargeRecordActivity extends BaseTopActivity {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private RechargeRecordListAdapter adapter;

    /**
     * pageNo is 1-based and holds all of the paging state: the refresh listener resets it,
     * load-more advances it, and a failed load-more steps it back. pageSize is also the full-page
     * threshold used in onNext.
     */
    private int pageNo = 1,pageSize = 10;

    private View emptyView;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        init();
        initListener();
        // Auto refresh is switched on after initListener, so the refresh listener is already
        // registered when it fires.
        xRefreshView.setAutoRefresh(true);
    }

    private void init() {
        initTopBar("充值记录");
        adapter = new RechargeRecordListAdapter(this);
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The empty view is handed to XRefreshView, and tvEmpty is kept so onNext can set its text
        // when a load returns no rows.
        emptyView = View.inflate(this, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        xRefreshView.setEmptyView(emptyView);
    }

    private void initListener() {

        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        // More rows load only when the user releases a pull-up, not automatically when the list
        // reaches its end.
        xRefreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        //下拉刷新重新加载第一页，上拉加载下一页
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown){
                pageNo = 1;
                // Clearing the load-complete state lets pull-up work again after an earlier short
                // page marked the list as finished.
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageNo++;
                loadData();
            }
        });
    }

    public void loadData() {
        RechargeRecordRequest req = new RechargeRecordRequest();
        // Page number and size are sent as strings.
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        HttpResultCallback<List<RechargeRecordInfo>> callback = new HttpResultCallback<List<RechargeRecordInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Both indicators are stopped because the callback does not track whether this
                // call came from a refresh or a load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh(false);
                xRefreshView.stopLoadMore();
                Toast.makeText(RechargeRecordActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(List<RechargeRecordInfo> rechargeRecordInfos) {
                // With pageSize 10: 0 rows end loading and set the empty text; 4 rows end loading
                // after they are shown; 10 rows keep pull-up enabled so the next pull asks for
                // pageNo plus one.
                if(rechargeRecordInfos.size() == 0){//暂无数据
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                    tvEmpty.setText("暂无数据");
                }else if(rechargeRecordInfos.size() < pageSize){//数据加载完毕
                    xRefreshView.setLoadComplete(true);
                } else if(rechargeRecordInfos.size() >= pageSize){//还有数据，继续获取
                    xRefreshView.setPullLoadEnable(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }

                // Page 1 replaces the adapter contents, so a refresh drops any earlier pages;
                // later pages are added to the adapter's existing list.
                if(pageNo == 1) {
                    adapter.setData(rechargeRecordInfos);
                } else {
                    adapter.getData().addAll(rechargeRecordInfos);
                }
            }
        };
        // This subscriber is built with only the callback, unlike the other screens, which also
        // pass a context, a flag and a label.
        MySubcriber<List<RechargeRecordInfo>> s = new MySubcriber<>(callback);
        ApiInterface.getRechargeRecord(req, s);
    }
}
