/*
 * Shows account change records for a chosen date range, with pull-to-refresh and paged load-more.
 * Both date fields start at today's date. Tapping a date field opens a picker that writes the
 * chosen date back into it, and Search checks the range before reloading from page 1.
 * getPointChange builds the request from pageNo and the two date texts. Its callback either
 * replaces the list (page 1) or appends to it, then advances pageNo and recomputes the count and
 * profit/loss over all loaded rows. onRefresh and onLoadMore both reuse getPointChange; only
 * onRefresh resets pageNo first.
 */
package com.zallalix.xyk.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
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
import com.zallalix.xyk.ui.widget.IRecyclerView.IRecyclerFooterView;
import com.zallalix.xyk.ui.widget.IRecyclerView.IRecyclerView;
import com.zallalix.xyk.ui.widget.IRecyclerView.OnLoadMoreListener;
import com.zallalix.xyk.ui.widget.IRecyclerView.OnRefreshListener;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.NumberUtils;
import com.zallalix.xyk.util.T;

import java.util.Calendar;
import java.util.List;

public class AccountRecordFilterActivity extends BaseTopActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {

    private TextView tvStartTime;
    private TextView tvEndTime;
    private IRecyclerView rvData;
    private IRecyclerFooterView loadMoreView;
    private AccountRecordListAdapter adapter;

    /**
     * Next page to request, counted from 1. It is advanced only after a non-empty page arrives and
     * is reset to 1 by refresh and by search.
     */
    private int pageNo = 1;
    /**
     * Rows per page, and also the threshold below which a reply is treated as the last page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record_filter);
        init();
    }

    private void init() {
        initTopBar("账变记录");
        tvStartTime = (TextView) getView(R.id.tvStartTime);
        tvEndTime = (TextView) getView(R.id.tvEndTime);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        getView(R.id.btnSearch).setOnClickListener(this);

        tvStartTime.setText(DateUtil.getCurrDate());
        tvEndTime.setText(DateUtil.getCurrDate());

        rvData = (IRecyclerView) getView(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Created with no data; the first page's setmData fills it.
        adapter = new AccountRecordListAdapter(this, null);
        loadMoreView = (IRecyclerFooterView) rvData.getLoadMoreFooterView();
        rvData.setIAdapter(adapter);
        // Posting defers setRefreshing(true) until after onCreate has returned on the UI thread.
        rvData.post(new Runnable() {
            @Override
            public void run() {
                rvData.setRefreshing(true);
            }
        });
        rvData.setOnRefreshListener(this);
        rvData.setLoadMoreEnabled(true);//设置为true才能上拉加载更多
        rvData.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
                showDateDlg(tvStartTime);
                break;
            case R.id.tvEndTime:
                showDateDlg(tvEndTime);
                break;
            case R.id.btnSearch:
                // Validation runs only when at least one date is filled, so with both empty the
                // search goes ahead with empty dates. If exactly one is filled, the other is
                // required. A negative compareDay(start, end) is rejected as an end date before
                // the start.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString())
                        || !TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                        T.showShort("请选择开始时间");
                        break;
                    }
                    if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                        T.showShort("请选择结束时间");
                        break;
                    }
                    if (DateUtil.compareDay(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                        T.showShort("结束时间不能小于开始时间");
                        break;
                    }
                }
                // A new search restarts from page 1, so the callback replaces the list rather than
                // appending to it.
                pageNo = 1;
                getPointChange();
                break;
            default:
                break;
        }
    }

    /**
     * The picker opens at today's date, not at the field's current text. The chosen date is
     * formatted by DateUtil.getDate, which receives the picker's 0-based month unchanged.
     */
    public void showDateDlg(final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        textView.setText(DateUtil.getDate(year, monthOfYear, dayOfMonth));
                    }
                }
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fetches page pageNo for whatever the two date fields currently show; isWithCount is sent as
     * 0 on every call.
     */
    private void getPointChange() {
        AccountRecordRequest req = new AccountRecordRequest();
        // Paging values are sent as strings, so pageNo 3 becomes "3".
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        req.startDate = tvStartTime.getText().toString();
        req.endDate = tvEndTime.getText().toString();
        req.isWithCount = 0;
        HttpResultCallback<List<AccountRecordInfo>> callback = new HttpResultCallback<List<AccountRecordInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Stops the pull-to-refresh indicator once the call finishes.
                rvData.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(AccountRecordFilterActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<AccountRecordInfo> accountRecordInfos) {
                // A page shorter than pageSize rows is taken as the last one, so load-more is
                // switched off.
                if (accountRecordInfos.size() < pageSize) {
                    rvData.setLoadMoreEnabled(false);
                    loadMoreView.setLoadingVisible(View.GONE);
                } else {
                    rvData.setLoadMoreEnabled(true);
                }
                // An empty first page clears the list and its totals. An empty later page keeps
                // what was already loaded.
                if (accountRecordInfos.size() == 0) {
                    rvData.setRefreshing(false);
                    loadMoreView.setLoadingVisible(View.GONE);
                    T.showShort("暂无数据");
                    if (pageNo == 1) {
                        adapter.setmData(accountRecordInfos);
                        adapter.notifyDataSetChanged();
                        // On page 1 the list has just been emptied, so the count reads 0 and the
                        // profit/loss total is reset to zero.
                        setText(R.id.tvCount, "小计：" + adapter.getmData().size() + "笔");
                        setText(R.id.tvYingKui, "盈亏：" + NumberUtils.keepPrecision(0, 2));
                    }
                } else {
                    if (pageNo == 1) {
                        adapter.setmData(accountRecordInfos);
                    } else {
                        adapter.getmData().addAll(accountRecordInfos);
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced only when rows came back, so a later empty reply leaves pageNo on
                    // the same page for the next load-more.
                    pageNo++;
                    setText(R.id.tvCount, "小计：" + adapter.getmData().size() + "笔");
                    // Profit/loss is summed over every loaded row, not just this page, then
                    // divided by 100 and kept to 2 decimals. For example, points 250 and -50 sum
                    // to 200, giving 2.0.
                    double yingkui = 0;
                    for (int i = 0; i < adapter.getmData().size(); i++) {
                        yingkui += adapter.getmData().get(i).point;
                    }
                    setText(R.id.tvYingKui, "盈亏：" + NumberUtils.keepPrecision(yingkui / 100, 2));
                }
            }
        };
        MySubcriber s = new MySubcriber(this, callback, false, "");
        ApiInterface.getAccountRecord(req, s);
    }

    @Override
    public void onRefresh() {
        // Also re-enables load-more, which an earlier short page may have switched off.
        pageNo = 1;
        rvData.setLoadMoreEnabled(true);
        getPointChange();
    }

    @Override
    public void onLoadMore() {
        // Shows the footer spinner and requests the page after the last one loaded. pageNo is not
        // changed here because onNext already advanced it.
        loadMoreView.setLoadingVisible(View.VISIBLE);
        getPointChange();
    }
}
