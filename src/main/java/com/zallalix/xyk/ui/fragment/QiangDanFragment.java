/*
 * Drives an automatic order-grabbing screen: it loads a summary of commissions, frozen points and
 * order counts, and lets the user start and stop a server-side grab session. Starting calls the
 * start endpoint. On success, a poll for an order runs every 2 s for as long as each poll fails,
 * and the first successful poll ends the loop and opens the order detail screen with the saved
 * addresses. The stopQiang and isStarting flags are shared by the click handler, onPause and the
 * network callbacks, and together decide whether a scheduled poll is sent. The buttons only get
 * click listeners after the summary has loaded once.
 */
package com.zallalix.xyk.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiException;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.ui.AddAddressActivity;
import com.zallalix.xyk.ui.OrderDetailActivity;
import com.zallalix.xyk.ui.RechargeFirstActivity;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiangDanFragment extends BaseFragment implements View.OnClickListener {

    public static final int START_ORDER_CODE = 11;
    private XRefreshView xRefreshView;

    private Button btnOrderStart;
    private Button btnOrderEnd;
    private ImageView ivIng;

    /**
     * Delivery addresses from the latest summary load; a null or empty list blocks starting, and a
     * poll result then shows a toast instead of opening the detail screen.
     */
    private List<OrderIndexInfo.Addresses> addresses = new ArrayList<>();

    /**
     * True while an order-info poll is in flight; set in orderInfo and cleared by that poll's
     * onCompleted or onError and by the end button, so a poll is not sent while another is
     * pending.
     */
    private boolean isStarting = false;
    /**
     * Set by the end button and onPause, and cleared only when the start button begins a session;
     * checked before each poll and when the start request returns.
     */
    private boolean stopQiang = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qiangdan;
    }

    @Override
    protected void init(View rootView) {
        initView();
        xRefreshView.setAutoRefresh(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the summary every time the screen comes back, so addresses added in
        // AddAddressActivity are in the list before the next start.
        getOrderIndex();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopQiang is set before the click so that a poll or start reply arriving later does
        // nothing.
        stopQiang = true;
        // Runs the end-button branch of onClick, which also sends the end request, but only once
        // initListener has attached the listener after a summary load; before that the click does
        // nothing.
        btnOrderEnd.performClick();
        getView(R.id.tvTip).setVisibility(View.GONE);
        ivIng.setVisibility(View.GONE);
    }

    private void initView() {
        xRefreshView = (XRefreshView) getView(R.id.xrefreshview);
        btnOrderStart = (Button) getView(R.id.btnOrderStart);
        btnOrderEnd = (Button) getView(R.id.btnOrderEnd);
        ivIng = (ImageView) getView(R.id.ivIng);

        // The same GIF is loaded again in startOrder's onNext each time the in-progress indicator
        // is shown.
        Glide.with(activity)
                .load(R.drawable.gif_qiangdan)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivIng);

        initRefreshView();
    }

    private void initRefreshView() {

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // Only pull-down refresh is used here; the listener's onLoadMore is empty.
        xRefreshView.setPullLoadEnable(false);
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
                // A pull-down reloads the summary, which also replaces the address list.
                getOrderIndex();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }
        });

    }

    /**
     * Runs after every successful summary load, so both buttons stay inert until the first one
     * succeeds; setting the same listener again only replaces it.
     */
    private void initListener() {
        getView(R.id.btnOrderStart).setOnClickListener(this);
        btnOrderEnd.setOnClickListener(this);
    }


    private void getOrderIndex() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<OrderIndexInfo> callback = new HttpResultCallback<OrderIndexInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh(false);
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(OrderIndexInfo orderIndexInfo) {
                xRefreshView.stopRefresh();
                initListener();

                // Replaces the list that onClick checks before starting and orderInfo passes to
                // the detail screen.
                addresses = orderIndexInfo.addresses;
                // Money fields are treated as hundredths and divided by 100.0, so 1234 shows as
                // 12.34; the rate below is multiplied by 100.0, so 0.5 shows as 佣金50.0%.
                setText(R.id.tvTodayYongJin, Double.valueOf(orderIndexInfo.orderFanyong) / 100.0 + "");
                setText(R.id.tvDongJiePoint, Double.valueOf(orderIndexInfo.orderFreezePoint) / 100.0 + "");
                setText(R.id.tvOrderCount, orderIndexInfo.orderCount + "次");
                setText(R.id.tvTotalYongJin, Double.valueOf(orderIndexInfo.teamFanyong) / 100.0 + "");
                setText(R.id.tvYongJinBili, "佣金" + orderIndexInfo.fanyongBili * 100.0 + "%");
                setText(R.id.tvDongJieCount, orderIndexInfo.orderFreezeCount + "次");
            }
        };
        MySubcriber<OrderIndexInfo> s = new MySubcriber<OrderIndexInfo>(activity, callback, false, "加载中");
        ApiInterface.getOrderIndex(req, s);
    }


    private void startOrder() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Code 1 shows the server's message with a button that opens
                // RechargeFirstActivity; any other failure is only a toast.
                if (e instanceof ApiException) {
                    if (((ApiException) e).getCode() == 1) {
                        new AlertDialog.Builder(activity)
                                .setTitle(((ApiException) e).getMsg())
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(activity, RechargeFirstActivity.class));
                                    }
                                }).show();
                    } else {
                        Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }

                // On every failure the start button is unselected again, so the user can tap it
                // once more.
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动抢单");
                Log.e("aaa", "123");
            }

            @Override
            public void onNext(String result) {
                // A stop (the end button or a pause) while the start was in flight holds: no
                // polling begins. Otherwise the first poll is scheduled 2 s from now.
                if (stopQiang) {
                    return;
                }
                startOrderDelayed();
                // Shows the in-progress tip and restarts the GIF that the end button or onPause
                // hid.
                getView(R.id.tvTip).setVisibility(View.VISIBLE);
                ivIng.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(R.drawable.gif_qiangdan)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivIng);
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "开始抢单");
        ApiInterface.getOrderStart(req, s);
    }

    /**
     * One poll for a grabbed order. The request is built on every call but only sent when no stop
     * is pending and no poll is in flight, so a delayed runnable that fires after a stop does
     * nothing.
     */
    private void orderInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<OrderInfoQiang> callback = new HttpResultCallback<OrderInfoQiang>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                isStarting = false;
            }

            @Override
            public void onError(Throwable e) {
                isStarting = false;
                // Code 1 errors are silent and all other errors show a toast; every error
                // schedules the next poll, so the loop ends only on a successful result or a stop.
                if (e instanceof ApiException) {
                    if (((ApiException) e).getCode() != 1) {
                        Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }
                startOrderDelayed();
            }

            @Override
            public void onNext(OrderInfoQiang info) {
                // A result ends polling, since nothing here schedules another poll; the indicator
                // and start button are reset.
                getView(R.id.tvTip).setVisibility(View.GONE);
                ivIng.setVisibility(View.GONE);
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动抢单");
                Log.e("aaa", "456");
                if (addresses == null || addresses.size() == 0) {
                    T.showShort("收货地址为空");
                } else {
                    // The detail screen is opened only while this fragment reports itself as
                    // visible; otherwise the result is dropped.
                    if (getUserVisibleHint()) {
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constant.KEY_ADDRESS, (Serializable) addresses);
                        bundle.putSerializable(Constant.KEY_ORDER_INFO, info);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        };
        if (!stopQiang && !isStarting) {//如果不是停止抢单，且没有正在请求
            isStarting = true;
            MySubcriber<OrderInfoQiang> s = new MySubcriber<OrderInfoQiang>(activity, callback, false, "");
            ApiInterface.getOrderInfo(req, s);
        }
    }

    /**
     * Tells the server the session is over; success only logs, failure shows a toast, and the
     * caller has already reset the local state.
     */
    private void orderEnd() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Log.e("aaa", "789");
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, false, "");
        ApiInterface.getOrderEnd(req, s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOrderStart:
                // Without addresses, starting is refused and the dialog offers AddAddressActivity
                // instead.
                if (addresses == null || addresses.size() == 0) {
                    new AlertDialog.Builder(activity).setTitle("您尚未提交收货地址，请先提交")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(activity, AddAddressActivity.class));
                                }
                            }).show();

                } else {
                    // The selected state marks a running session, so repeat taps while starting or
                    // polling are ignored; startOrder's onError and a poll result clear it.
                    if (!btnOrderStart.isSelected()) {
                        stopQiang = false;
                        btnOrderStart.setSelected(true);
                        btnOrderStart.setText("抢单中");
                        startOrder();
                    }
                }
                break;
            case R.id.btnOrderEnd:
                ivIng.setVisibility(View.GONE);
                getView(R.id.tvTip).setVisibility(View.GONE);
                stopQiang = true;
                // Also clears the in-flight flag, so a later start is not blocked by a poll whose
                // reply has not come back.
                isStarting = false;
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动抢单");
                Log.e("aaa", "111");
                orderEnd();
                break;
            default:
                break;
        }
    }

    /**
     * new Handler() binds to the looper of the calling thread. The runnable is not kept, so it
     * cannot be removed, and a stop takes effect through the checks in orderInfo instead.
     */
    private void startOrderDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderInfo();
            }
        }, 2000);
    }
}
