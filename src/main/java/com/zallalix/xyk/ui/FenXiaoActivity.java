/*
 * Shows a paged list of FenXiaoInfo records from ApiInterface.getFenXiao in a pull-to-refresh,
 * load-more list. onRefresh resets pageNo to 1 and onLoadMore keeps it, then both call loadData,
 * which sends the page number and size as strings. updateView either builds a new adapter for page
 * 1 or appends rows to the current one, then advances pageNo. A page-1 result must arrive before
 * any later page, because only page 1 creates the adapter. The top-right button opens
 * ShareActivity.
 */
package com.zallalix.xyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.FenXiaoInfo;
import com.zallalix.xyk.network.request.FenxiaoRequst;
import com.zallalix.xyk.ui.adapter.FenXiaoListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.refresh.PullLoadMoreRecyclerView;
import com.zallalix.xyk.util.T;

import java.util.List;

/**
 * @描述 我的分销
 */

public class FenXiaoActivity extends BaseTopActivity implements View.OnClickListener,PullLoadMoreRecyclerView.PullLoadMoreListener{

    /**
     * Created only when a page-1 result arrives; later pages add to its list, so it must already
     * exist when a load-more result comes back.
     */
    private FenXiaoListAdapter adapter;
    private PullLoadMoreRecyclerView rvData;

    /**
     * The next page to request. It starts at 1, onRefresh sets it back to 1, and updateView adds
     * one after each successful response, even an empty one.
     */
    private int pageNo=1;
    private int pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao);
        init();
    }

    private void init() {
        initTopBar("我的收益");
        btnTopRight2.setBackgroundResource(R.drawable.wode_share);
        btnTopRight2.setVisibility(View.VISIBLE);
        btnTopRight2.setOnClickListener(this);

        rvData = (PullLoadMoreRecyclerView) getView(R.id.rvData);
        rvData.setLinearLayout();
        rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvData.setOnPullLoadMoreListener(this);
        // The indicator is turned on by hand for the first load; setPullLoadMoreCompleted in
        // onCompleted or onError turns it off.
        rvData.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo =1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void loadData() {
        FenxiaoRequst req = new FenxiaoRequst();
        // The server gets strings, for example page_no "2" and page_size "10" after one page has
        // loaded.
        req.page_no = ""+pageNo;
        req.page_size = ""+pageSize;
        HttpResultCallback<List<FenXiaoInfo>> callback = new HttpResultCallback<List<FenXiaoInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                rvData.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(Throwable e) {
                T.showNetworkError(e);
                rvData.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(List<FenXiaoInfo> fenXiaoInfos) {
                updateView(fenXiaoInfos);
            }
        };
        MySubcriber s = new MySubcriber<List<FenXiaoInfo>>(callback);
        ApiInterface.getFenXiao(req, s);

    }

    private void updateView(List<FenXiaoInfo> data) {
        // An empty result only shows a toast and still goes through the steps below, so on page 1
        // the list is replaced by an empty adapter.
        if(data.size()==0){
            T.showShort("暂无数据");
        }
        // Page 1 swaps in a new adapter, which drops any rows loaded before a refresh.
        if (pageNo ==1) {
            adapter = new FenXiaoListAdapter(this, data);
            rvData.setAdapter(adapter);
        } else {
            adapter.getmData().addAll(data);
            adapter.notifyDataSetChanged();
        }
        rvData.setLessDataLoadMore(true);
        // Example: a refresh loads page 1 and sets pageNo to 2, so the next onLoadMore asks for
        // page 2.
        pageNo++;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTopRight2:
                startActivity(new Intent(this,ShareActivity.class));
                break;
        }
    }

}
