/*
 * Lists the red packets the user received or sent in one room, one page at a time, limited to the
 * date range typed into two date views. recordType chooses which list is fetched, and the same
 * adapter, header views and pageNo serve both lists. XRefreshView drives paging: a refresh resets
 * pageNo to 1, a load-more raises it, and each response either replaces or extends the adapter
 * data. Tapping a record calls takeRedpacket, whose result opens RedpacketDetailActivity. onCreate
 * must run initView before initListener, because the listeners are attached to the views and
 * adapter that initView creates.
 */
package com.zallalix.xyk.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RedCreateRecordInfo;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.network.request.RedCreateRecordRequest;
import com.zallalix.xyk.network.request.RedpacketTakeRecordRequest;
import com.zallalix.xyk.network.request.RedpacketTakeRuquest;
import com.zallalix.xyk.ui.adapter.RedCreateRecordAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.CircleImageView;
import com.zallalix.xyk.ui.widget.dialog.RedTakeAndCreateWindow;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshViewFooter;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.NumberUtils;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.Calendar;

/**
 * Also receives the menu window's choice between the received list and the sent list through
 * onTakeClick and onCreateClick.
 */
public class RedpacketTakeRecordActivity extends BaseTopActivity implements View.OnClickListener, RedTakeAndCreateWindow.OnCreateRedpacketClick, RedTakeAndCreateWindow.OnTakeRedpacketClick {

    private TextView tvStartTime;
    private TextView tvEndTime;
    private XRefreshView xRefreshView;
    /**
     * The requests read the dates from tvStartTime and tvEndTime, not from these fields.
     */
    private String startDate;
    private String endDate;
    /**
     * 1-based page sent with each request; raised before a load-more request, lowered again if
     * that request fails, reset to 1 by refresh, a date change or a mode switch.
     */
    private int pageNo = 1;
    /**
     * Also the threshold for deciding whether more pages exist: a page shorter than this ends
     * loading.
     */
    private int pageSize = 10;
    private RedCreateRecordAdapter createRecordAdapter;
    private RedTakeAndCreateWindow redTakeAndCreateWindow;
    private String roomId;
    private CircleImageView ivHeader;
    private RecyclerView recyclerViewCreate;
    /**
     * 0 fetches the received list and 1 the sent list; it also decides which id an item tap sends
     * to takeRedpacket.
     */
    private int recordType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_take_record);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing key gives an empty room id, which is sent as is in every request.
            roomId = bundle.getString(Constant.KEY_ROOM_ID, "");
        }
        initView();
        initListener();
        // Auto refresh fires onRefresh, which makes the first request, so no explicit load call is
        // needed here.
        xRefreshView.setAutoRefresh(true);
    }

    private void initView() {
        setText(R.id.tvTitle, "收到的红包");
        tvStartTime = (TextView) getView(R.id.tvStartTime);
        tvEndTime = (TextView) getView(R.id.tvEndTime);
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        // Both ends start with the same value from DateUtil.getCurrDate, so the first query covers
        // a single day's range.
        tvStartTime.setText(DateUtil.getCurrDate());
        tvEndTime.setText(DateUtil.getCurrDate());
        recyclerViewCreate = (RecyclerView) getView(R.id.recyclerViewCreate);
        redTakeAndCreateWindow = new RedTakeAndCreateWindow(this);
        ivHeader = (CircleImageView) getView(R.id.ivHead);
        PicassoUtils.loadImageView(this, UserInfoManager.getUserPhoto(), ivHeader);
        // Set here as a placeholder; each successful response writes it again with the wording for
        // its mode.
        setText(R.id.tvUserName, UserInfoManager.getUserName(this) + "共收到");
        // One adapter serves both modes; setData's second argument tells it which mode the rows
        // belong to.
        createRecordAdapter = new RedCreateRecordAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCreate.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerViewCreate.setLayoutManager(layoutManager);
        recyclerViewCreate.setAdapter(createRecordAdapter);
    }

    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        //设置是否能自动加载更多
        xRefreshView.setAutoLoadMore(false);
        // The footer is given to the adapter, which shows it below the rows during load-more.
        createRecordAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        //设置松开后加载更多
        xRefreshView.enableReleaseToLoadMore(true);
        //设置RecyclerView是否可以上拉
        xRefreshView.enableRecyclerViewPullUp(true);
        //设置加载完成后是否仍可以上拉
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
                // A refresh always restarts from page 1 and clears any earlier "no more data"
                // state, so pulling up works again.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);
                if (recordType == 0) {
                    getRedPacketTakeList();
                } else if (recordType == 1) {
                    getRedpacketCreateRecord();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request; onError lowers it if the request fails.
                pageNo++;
                if (recordType == 0) {
                    getRedPacketTakeList();
                } else if (recordType == 1) {
                    getRedpacketCreateRecord();
                }
            }
        });
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.ivMenu).setOnClickListener(this);
        redTakeAndCreateWindow.setOnTakeRedpacketClick(this);
        redTakeAndCreateWindow.setOnCreateRedpacketClick(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        createRecordAdapter.setOnItemClick(new RedCreateRecordAdapter.OnItemClick() {
            @Override
            public void onItemClick(RedCreateRecordInfo.RedCreateInfo itemInfo) {
                // Received rows are looked up by redPackageId, sent rows by their own id.
                if (recordType == 0) {
                    takeRedpacket(itemInfo.redPackageId);
                } else if (recordType == 1) {
                    takeRedpacket(itemInfo.id);
                }
            }
        });
    }

    private void getRedPacketTakeList() {
        RedpacketTakeRecordRequest req = new RedpacketTakeRecordRequest();
        req.roomId = roomId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        // Dates are read from the views at call time, so a new date is included without extra
        // state.
        req.startDate = tvStartTime.getText().toString();
        req.endDate = tvEndTime.getText().toString();
        HttpResultCallback<RedCreateRecordInfo> callback = new HttpResultCallback<RedCreateRecordInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Ends the pull-down spinner on success; the load-more footer is handled in
                // onNext.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(RedpacketTakeRecordActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(RedCreateRecordInfo infos) {
                // With pageSize 10, 0 rows marks loading complete, 4 rows also marks it complete
                // as the last page, and 10 rows stops the footer and leaves more pages open.
                if (infos.records.size() == 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                } else if (infos.records.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (infos.records.size() >= pageSize) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }
                // Page 1 replaces the rows; later pages append to the adapter's own list before
                // the single notifyDataSetChanged below.
                if (pageNo == 1) {
                    createRecordAdapter.setData(infos.records, 0);
                } else {
                    createRecordAdapter.getData().addAll(infos.records);
                }
                createRecordAdapter.notifyDataSetChanged();
                RedCreateRecordInfo.CalcInfo calc = infos.calc;
                // The header views are shared with the sent list, so every label is rewritten here
                // to undo what that mode wrote.
                setText(R.id.tvUserName, (UserInfoManager.getUserName(RedpacketTakeRecordActivity.this) + "共收到"));
                setText(R.id.tvNameGet, "收到的红包");
                setText(R.id.tvNameZhongCount , "遗憾中雷数");
                setText(R.id.tvNameZhongPoint , "中雷金额");
                // Amounts are in hundredths: a point of 1250 shows "12.5元", because only the mine
                // amount is passed through NumberUtils.getTwoPoint.
                setText(R.id.tvGetPoint , (calc.point / 100.0 + "元"));
                setText(R.id.tvZhongLeiPoint , NumberUtils.getTwoPoint(calc.poisonPoint / 100.0) + "元");
                setText(R.id.tvGetCount , calc.count + "个");
                setText(R.id.tvZhongLeiCount , calc.poisonCount + "个");
            }
        };
        MySubcriber<RedCreateRecordInfo> s = new MySubcriber<>(this, callback, true, "加载数据");
        ApiInterface.getRedpacketTakeList(req, s);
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
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMenu:
                // The bottom menu reports back through onTakeClick or onCreateClick.
                redTakeAndCreateWindow.showAtBottom();
                break;
        }
    }

    @Override
    public void onTakeClick(String title) {
        // Switches to the received list and reloads from page 1; the title comes from the menu
        // item.
        setText(R.id.tvTitle, title);
        recordType = 0;
        pageNo = 1;
        getRedPacketTakeList();
    }

    @Override
    public void onCreateClick(String title) {
        // Switches to the sent list and reloads from page 1, replacing the rows because pageNo is
        // 1.
        setText(R.id.tvTitle, title);
        recordType = 1;
        pageNo = 1;
        getRedpacketCreateRecord();
    }

    /**
     * The dialog opens on today's date; choosing a date writes it into the tapped view and reloads
     * the current mode from page 1.
     */
    private void showDateDlg(final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker gives a zero-based month, which is passed to DateUtil.getDate
                        // unchanged.
                        textView.setText(DateUtil.getDate(year, monthOfYear, dayOfMonth));
                        pageNo = 1;
                        xRefreshView.setLoadComplete(false);
                        if (recordType == 0) {
                            getRedPacketTakeList();
                        } else {
                            getRedpacketCreateRecord();
                        }
                    }
                }
                // 设置初始日期
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    //获取红包发送记录
    private void getRedpacketCreateRecord() {
        // Builds the same page and date query as the received list but calls the sent-list
        // endpoint.
        RedCreateRecordRequest req = new RedCreateRecordRequest();
        req.roomId = roomId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.startDate = tvStartTime.getText().toString();
        req.endDate = tvEndTime.getText().toString();
        HttpResultCallback<RedCreateRecordInfo> callback = new HttpResultCallback<RedCreateRecordInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast.makeText(RedpacketTakeRecordActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                // A failed load-more leaves pageNo on the page before it, so the next pull asks
                // for the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(RedCreateRecordInfo infos) {
                // Same end-of-data rule as the received list: an empty or short page marks loading
                // complete.
                if (infos.records.size() == 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                } else if (infos.records.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (infos.records.size() >= pageSize) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }
                if (pageNo == 1) {
                    // The mode argument 1 tells the adapter these rows are sent records.
                    createRecordAdapter.setData(infos.records, 1);
                } else {
                    createRecordAdapter.getData().addAll(infos.records);
                }
                createRecordAdapter.notifyDataSetChanged();
                RedCreateRecordInfo.CalcInfo calc = infos.calc;
                // Rewrites the shared header labels with the sent-list wording, since the received
                // list writes its own.
                setText(R.id.tvNameGet, "发出的红包");
                setText(R.id.tvUserName, (UserInfoManager.getUserName(RedpacketTakeRecordActivity.this) + "共发出"));
                setText(R.id.tvGetCount, calc.count + "个");
                setText(R.id.tvNameZhongCount , "中雷数");
                setText(R.id.tvZhongLeiCount , calc.poisonCount + "个");
                setText(R.id.tvNameZhongPoint , "中雷金额");
                // Here the mine amount is shown without NumberUtils.getTwoPoint, so 1250 becomes
                // "12.5元".
                setText(R.id.tvZhongLeiPoint , (calc.poisonPoint / 100.0) + "元");
               setText(R.id.tvGetPoint , (calc.point / 100.0 + "元"));

            }
        };
        MySubcriber<RedCreateRecordInfo> s = new MySubcriber<>(this, callback, true, "");
        ApiInterface.getRedpacketCreateList(req, s);
    }

    //抢红包
    private void takeRedpacket(int redPackageId){
        // Requests one red packet's take result by id; only a successful response leads on.
        RedpacketTakeRuquest req = new RedpacketTakeRuquest();
        req.redPackageId = redPackageId;
        HttpResultCallback<RedpacketTakeInfo> callback = new HttpResultCallback<RedpacketTakeInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast, and the user stays on the list.
                Toast.makeText(RedpacketTakeRecordActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(RedpacketTakeInfo redpacketTakeInfo) {
                Intent intent = new Intent(RedpacketTakeRecordActivity.this, RedpacketDetailActivity.class);
                Bundle bundle = new Bundle();
                // The response and roomId go in under the keys that RedpacketDetailActivity reads
                // in its onCreate.
                bundle.putSerializable(Constant.KEY_REDPACKET_TAKE_INFO,redpacketTakeInfo);
                bundle.putString(Constant.KEY_ROOM_ID, roomId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        MySubcriber<RedpacketTakeInfo> s = new MySubcriber<>(this, callback, true, "数据加载中");
        ApiInterface.takeRedpacket(req, s);
    }
}
