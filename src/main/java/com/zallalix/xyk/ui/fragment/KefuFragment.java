/*
 * Shows customer-service contacts: a WeChat ID with a copy button and two contact lists, one
 * filled by Live800ListAdapter and one by QQKefuListAdapter, inside a pull-to-refresh
 * XRefreshView. Each onResume triggers an automatic refresh, and its onRefresh calls getKefuInfo.
 * The response updates the WeChat row, both adapters and the tip text, and either completion or an
 * error stops the refresh indicator. The WeChat ID from the latest response is kept in a field so
 * that the copy button uses it.
 */
package com.zallalix.xyk.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.KefuInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.ui.adapter.Live800ListAdapter;
import com.zallalix.xyk.ui.adapter.QQKefuListAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.Utility;

//实时客服
public class KefuFragment extends BaseFragment implements View.OnClickListener {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private Live800ListAdapter adapter;
    private QQKefuListAdapter adapterQQ;
    private RecyclerView recyclerViewQQ;
    /**
     * Starts empty, so tapping copy before the first response copies an empty string.
     */
    private String wechat = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kefu;
    }

    @Override
    protected void init(View rootView) {
        getView(R.id.btnCopyWechat).setOnClickListener(this);
        adapter = new Live800ListAdapter(activity);
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        // Both lists get the same setup: a vertical linear layout with a vertical divider.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        adapterQQ = new QQKefuListAdapter(activity);
        recyclerViewQQ = (RecyclerView) getView(R.id.recyclerViewQQ);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerViewQQ.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerViewQQ.setLayoutManager(layoutManager);
        recyclerViewQQ.setAdapter(adapterQQ);
        initListener();
    }

    private void initListener() {
        //refreshView
        xRefreshView.setPinnedTime(1000);
        // Automatic and release-to-load-more loading are switched off; onLoadMore has no body, so
        // only onRefresh fetches data.
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(false);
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
                // Clears the load-complete flag before each fetch.
                xRefreshView.setLoadComplete(false);
                getKefuInfo();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //自动刷新
        xRefreshView.setAutoRefresh(true);
    }

    private void getKefuInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<KefuInfo> callback = new HttpResultCallback<KefuInfo>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // A success stops the refresh normally. An error stops it with false and shows a
                // network toast.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh(false);
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(KefuInfo kefuInfo) {

                if (kefuInfo != null) {

                    // A null response leaves every view unchanged. The label is set before the
                    // visibility check, so it updates even when the row is then hidden.
                    // TextUtils.isEmpty hides the row for both a null and an empty ID.
                    wechat = kefuInfo.kefu_weixin;
                    setText(R.id.tvWeChat, "客服微信：" + wechat);

                    if (TextUtils.isEmpty(wechat)) {
                        getView(R.id.llWechat).setVisibility(View.GONE);
                    } else {
                        getView(R.id.llWechat).setVisibility(View.VISIBLE);
                    }
                    adapter.setData(kefuInfo.kefu_live800);
                    adapterQQ.setData(kefuInfo.kefu_qq);
                    // Only the first tip line is shown. A null or empty list leaves the previous
                    // tip in place.
                    if (kefuInfo.kefu_content != null && kefuInfo.kefu_content.size() > 0) {
                        setText(R.id.tvKefuTip, kefuInfo.kefu_content.get(0));
                    }
                }
            }
        };
        MySubcriber<KefuInfo> s = new MySubcriber<KefuInfo>(activity, callback, false, "");
        ApiInterface.getKefuInfo(req, s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCopyWechat:
                // Copies whatever ID the latest response stored.
                Utility.copy(activity, wechat);
                T.showShort("已复制");
                break;
        }
    }
}
