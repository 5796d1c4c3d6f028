/*
 * Shows a paged list of XiaxianInfo records for the level held in type. A pull-down refresh, or
 * the automatic refresh in init, asks for page 1 and replaces the adapter data. A pull-up asks for
 * the next page and appends to it. The size of each reply, compared with pageSize, decides whether
 * more pages may exist, and a failed page request rolls pageNo back.
 */
package com.zallalix.xyk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.XiaxianInfo;
import com.zallalix.xyk.network.request.XiaXianListRequest;
import com.zallalix.xyk.ui.adapter.XiaXianListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshViewFooter;
import com.zallalix.xyk.util.NetWorkUtil;

import java.util.List;

/**
 * The list type is set by the constructor and kept in the arguments Bundle too, so a fragment the
 * system recreates (through the no-argument constructor) shows the same level.
 */
@SuppressLint("ValidFragment")
public class XiaXianListFragment extends BaseFragment {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private XiaXianListAdapter adapter;

    private View emptyView;
    private TextView tvEmpty;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server and also the threshold that tells a full page from the last
     * one.
     */
    private int pageSize = 20;
    private int type;

    public XiaXianListFragment() {
    }

    public XiaXianListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiaxianlist;
    }

    @Override
    protected void init(View rootView) {
        initView();
        initListener();
        xRefreshView.setAutoRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // The Bundle value is used even when the constructor set the field, so both ways of
        // creating the fragment read the type the same way.
        type = getArguments().getInt("type");
        adapter = new XiaXianListAdapter(activity, type);
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Inflated without a parent and handed to XRefreshView as its empty view; tvEmpty's text
        // is set only when a reply has no items.
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);

        xRefreshView.setEmptyView(emptyView);

    }

    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        // The footer is attached to the adapter, so a pull-up shows it while the next page loads.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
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
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh starts again at page 1 and clears the load-complete state, so pull-up
                // works again after an earlier last page.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);
                getXiaXianList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The request uses the incremented number; onError steps it back if that page
                // fails.
                pageNo++;
                getXiaXianList();
            }
        });

    }

    private void getXiaXianList() {
        XiaXianListRequest req = new XiaXianListRequest();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.level = type;
        HttpResultCallback<List<XiaxianInfo>> callback = new HttpResultCallback<List<XiaxianInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Both indicators are stopped whichever one started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }

            }

            @Override
            public void onNext(List<XiaxianInfo> infos) {
                // With pageSize 20 and 45 records, the replies hold 20, 20 and 5 items: the first
                // two keep load-more open, the 5 marks the last page, and an empty reply also sets
                // the empty text.
                if (infos.size() == 0) {
                    tvEmpty.setText("暂无数据");
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                } else if (infos.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (infos.size() >= pageSize) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }

                // Page 1 replaces the adapter's data and later pages are appended to the list the
                // adapter already holds.
                if (pageNo == 1) {
                    adapter.setData(infos);

                } else {
                    adapter.getData().addAll(infos);
                }
            }
        };
        MySubcriber<List<XiaxianInfo>> s = new MySubcriber<List<XiaxianInfo>>(activity, callback, false, "");
        ApiInterface.getXiaXianList(req, s);

    }

}
