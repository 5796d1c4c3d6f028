/*
 * Runs one red-packet chat room screen, driven by two polling loops on a Handler. One loop fetches
 * chat messages newer than the last seen orderId, parses each JSON string into a RedpacketInfo and
 * appends it to the list. The other fetches the room's open info, which sets the game number, the
 * point limits, both countdowns and the result row. The countdowns' start and finish listeners
 * flip the phase flags, and the grab countdown restarts open-info polling when it ends. Tapping a
 * packet records a local take log, then requests the take and opens the detail screen; leaving
 * goes through a server out-room call.
 */
package com.zallalix.xyk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.zallalix.xyk.R;
import com.zallalix.xyk.entity.StopSendPacketEvent;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RedpacketInfo;
import com.zallalix.xyk.network.bean.RedpacketOpenInfo;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.OutRoomRequest;
import com.zallalix.xyk.network.request.RedpacketInfoRequest;
import com.zallalix.xyk.network.request.RedpacketOpenInfoRequest;
import com.zallalix.xyk.network.request.RedpacketTakeRuquest;
import com.zallalix.xyk.ui.adapter.RedpacketChatAdapter;
import com.zallalix.xyk.ui.adapter.TencntFFCResultAdapter;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.IRecyclerView.IRecyclerView;
import com.zallalix.xyk.ui.widget.RedpacketCountdownView;
import com.zallalix.xyk.ui.widget.dialog.OpenRedpacketDialog;
import com.zallalix.xyk.ui.widget.dialog.TencentFFCOpenLogDialog;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own views and as the item listener for the chat adapter. It
 * is also the start and finish listener for the grab countdown only, since the send countdown gets
 * anonymous listeners in initListener.
 */
public class RedpacketChatAcitivity extends BaseTopActivity implements View.OnClickListener, RedpacketChatAdapter.OnRedpacketItemClickListener, RedpacketCountdownView.OnCounDownFinishListener, RedpacketCountdownView.OnCountStartListener {

    private RedpacketCountdownView tvSendPacketSecond;
    private RedpacketCountdownView tvQiangPacketSecond;
    private IRecyclerView recyclerView;
    private RecyclerView rvOpenResult;
    /**
     * Id of the newest chat item received. "0" means nothing has loaded yet, which
     * getRedpacketInfo treats as the first load.
     */
    private String orderId = "0";
    private RedpacketChatAdapter adapter;
    public String roomId;
    public String roomName;
    /**
     * Static, so it is shared by every instance and readable from other classes. It holds the game
     * number from the latest full open-info response and is "0" until one arrives.
     */
    public static String gameNum = "0";

    private OpenRedpacketDialog openRedpacketDialog;
    /**
     * Point limits from the latest full open-info response, passed on to SendRedpacketActivity.
     * They stay 0 until that response arrives.
     */
    private int maxPoint;
    private int minPoint;
    /**
     * Lets only the first full open-info response start the two-second open-info poll.
     */
    private boolean isFirstEnter = true;
    private boolean isFinishSend = false;
    private boolean isFinishQiang = false;
    private LinearLayout llOpenResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recpacket_chat);
        roomId = getIntent().getStringExtra(Constant.KEY_ROOM_ID);
        roomName = getIntent().getStringExtra(Constant.KEY_ROOM_NAME);
        setText(R.id.tvTitle, roomName);
        initView();
        initListener();
        // Status 0 asks for a full refresh: game number, limits, countdowns and result row.
        getOpenInfo(0);
        // Zero delay starts the chat poll at once; the handler then reposts it every second.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CHAT, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Simulates a tap on the balance area, so the balance is fetched again each time the
        // screen returns to the foreground.
        getView(R.id.llMyPoint).performClick();
    }

    @Override
    public void onBackPressed() {
        // Back goes through outRoom. The screen only finishes after the server confirms the exit,
        // and it stays open if that call fails.
        outRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler reposts both messages itself. Without removing them, polling would continue
        // after the activity is gone.
        mHandler.removeMessages(MSG_UPDATE_CHAT);
        mHandler.removeMessages(MSG_OPEN_INFO);
        tvSendPacketSecond.stopCountDown();
        tvQiangPacketSecond.stopCountDown();
    }

    private void initView() {
        tvSendPacketSecond = (RedpacketCountdownView) getView(R.id.tvSendPacketSecond);
        tvQiangPacketSecond = (RedpacketCountdownView) getView(R.id.tvQiangPacketSecond);
        tvSendPacketSecond.setTitle("发红包时间：");
        tvQiangPacketSecond.setTitle("抢红包时间：");
        rvOpenResult = (RecyclerView) getView(R.id.rvOpenResult);
        recyclerView = (IRecyclerView) getView(R.id.recycler_view);
        llOpenResult = (LinearLayout) getView(R.id.llOpenResult);
        openRedpacketDialog = new OpenRedpacketDialog(this);
    }

    private void initListener() {
        getView(R.id.tvSendPacket).setOnClickListener(this);
        getView(R.id.llOpenResult).setOnClickListener(this);
        getView(R.id.llMyPoint).setOnClickListener(this);
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.tvRedpacketRecord).setOnClickListener(this);
        tvQiangPacketSecond.setOnFinishListener(this);
        tvQiangPacketSecond.setOnStartListener(this);
        // When the send countdown ends, sending is blocked here and a StopSendPacketEvent goes out
        // on the default EventBus for any subscribers.
        tvSendPacketSecond.setOnFinishListener(new RedpacketCountdownView.OnCounDownFinishListener() {
            @Override
            public void onFinish() {
                isFinishSend = true;
                EventBus.getDefault().post(new StopSendPacketEvent());
            }
        });
        tvSendPacketSecond.setOnStartListener(new RedpacketCountdownView.OnCountStartListener() {
            @Override
            public void onStartCount() {
                isFinishSend = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvRedpacketRecord:
                Intent redRecord = new Intent(this, RedpacketTakeRecordActivity.class);
                redRecord.putExtra(Constant.KEY_ROOM_ID, roomId);
                startActivity(redRecord);
                break;
            case R.id.llMyPoint:
                // Shows a placeholder until loadUserInfo replaces it with the balance or a retry
                // text.
                setText(R.id.tvPoint,"获取中...");
                loadUserInfo();
                break;
            case R.id.llOpenResult:
                // Status -1 does a full refresh and also shows the open log dialog under the
                // result row.
                getOpenInfo(-1);
                break;
            case R.id.tvSendPacket:
                // Set by the send countdown's finish listener, or by open info when no create or
                // take seconds remain.
                if (isFinishSend) {
                    T.showShort("本期发红包时间已结束");
                    break;
                }
                Intent intent = new Intent(this, SendRedpacketActivity.class);
                // The values come from the last full open-info response, so they are the defaults
                // if none has arrived yet.
                intent.putExtra(Constant.KEY_GAME_NUM, gameNum);
                intent.putExtra(Constant.KEY_ROOM_ID, roomId);
                intent.putExtra(Constant.KEY_MAX_POINT, maxPoint);
                intent.putExtra(Constant.KEY_MIN_POINT, minPoint);
                startActivity(intent);
                break;
        }
    }

    private static final int MSG_UPDATE_CHAT = 101;
    private static final int MSG_OPEN_INFO = 102;
    // Polls chat messages every second and open info every two seconds
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_CHAT:
                    getRedpacketInfo(orderId);
                    // Reposted whether or not a request was actually sent, so the loop runs until
                    // the messages are removed in onDestroy or outRoom.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CHAT, 1000);
                    break;
                case MSG_OPEN_INFO:
                    getOpenInfo(0);
                    mHandler.sendEmptyMessageDelayed(MSG_OPEN_INFO, 2000);
                    break;
            }
        }
    };

    /**
     * True while a chat request is in flight. Ticks that fire meanwhile send nothing, so requests
     * never overlap.
     */
    private boolean isLoadingIm = false;

    private void getRedpacketInfo(final String orderId) {
        RedpacketInfoRequest req = new RedpacketInfoRequest();
        req.orderId = orderId;
        req.roomId = roomId;

        HttpResultCallback<List<String>> callback = new HttpResultCallback<List<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                isLoadingIm = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoadingIm = false;
                Toast.makeText(RedpacketChatAcitivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                if (NetWorkUtil.getNetworkErrorTip(e).contains("非法登录")) {
                    finish();
                }
            }

            @Override
            public void onNext(List<String> strings) {
                if (strings != null && strings.size() > 0) {
                    // This orderId is the parameter captured at call time, not the field that
                    // parseRedpacketInfo has just advanced. So this branch runs only for a request
                    // made before anything loaded, and it builds the layout manager and adapter
                    // once.
                    if ("0".equals(orderId)) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(RedpacketChatAcitivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new RedpacketChatAdapter(RedpacketChatAcitivity.this, parseRedpacketInfo(strings));
                        recyclerView.setAdapter(adapter);
                        recyclerView.scrollToPosition(adapter.getmData().size() - 1);
                    } else {
                        List<RedpacketInfo> redpacketInfos = parseRedpacketInfo(strings);
                        adapter.insertAll(parseRedpacketInfo(strings));
                        // If any new item has noticeType 0 and comes from the current user, the
                        // list jumps to the bottom so the user sees their own message.
                        for (int i = 0; i < redpacketInfos.size(); i++) {
                            int id = UserInfoManager.getUserId(RedpacketChatAcitivity.this);
                            if (redpacketInfos.get(i).noticeType == 0) {
                                if (id == redpacketInfos.get(i).userId) {
                                    recyclerView.scrollToPosition(adapter.getmData().size() - 1);
                                }
                            }
                        }
                        LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Also follows new items when the user is already near the bottom.
                        // Example: with 20 items after the insert, a last visible position of 16
                        // or more scrolls to item 19, while 15 leaves the list where it is.
                        if (layoutManager1.findLastVisibleItemPosition() >= adapter.getmData().size() - 4) {
                            recyclerView.scrollToPosition(adapter.getmData().size() - 1);
                        }
                    }
                    adapter.setOnRedpacketClickListener(RedpacketChatAcitivity.this);
                    // Status 1 refreshes only the result row after new chat arrives, leaving
                    // countdowns and limits alone.
                    getOpenInfo(1);
                }
            }
        };
        // Subscriber for the chat request. It is built on every tick but only passed to
        // ApiInterface when no request is in flight.
        MySubcriber<List<String>> s = new MySubcriber<List<String>>(this, callback, false, "加载数据");

        // The flag is cleared in onCompleted or onError.
        if (!isLoadingIm) {
            isLoadingIm = true;
            ApiInterface.getRedpacketInfo(req, s);
        }
    }




    private List<RedpacketInfo> parseRedpacketInfo(List<String> strings) {
        List<RedpacketInfo> infos = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            RedpacketInfo redpacketInfo = new Gson().fromJson(strings.get(i), RedpacketInfo.class);
            // Items already opened on this device stay marked after a reload, because the mark
            // comes from the stored take logs.
            redpacketInfo.isClick = isItemClick(redpacketInfo.redPackageId);
            infos.add(redpacketInfo);
        }
        // Side effect: each parse moves orderId to the last received item, so the next poll asks
        // only for messages after it. The list must not be empty, or infos.get(-1) throws; the
        // caller in getRedpacketInfo checks for that.
        orderId = infos.get(infos.size() - 1).orderId;
        return infos;
    }

    private boolean isItemClick(int redpacketId) {
        List<TakeRedpacketLog> all = null;
        try {
            // A DbException is printed and treated as no logs, so the item shows as not clicked.
            all = DBManager.getInstance().getDB().findAll(TakeRedpacketLog.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null || all.size() == 0) {
            return false;
        }
        int userId = UserInfoManager.getUserId(this);
        for (int i = 0; i < all.size(); i++) {
            TakeRedpacketLog takeRedpacketLog = all.get(i);
            // A log counts only when packet id, current user id and this room all match.
            if (takeRedpacketLog.getRedpacketId() == redpacketId && userId == takeRedpacketLog.getUserId() && roomId.equals(takeRedpacketLog.getRoomId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same single-flight guard as isLoadingIm, but for open-info requests. A call made while one
     * is in flight is dropped, including a status -1 tap.
     */
    private boolean isLoadingOpenInfo = false;

    private void getOpenInfo(final int status) {
        RedpacketOpenInfoRequest req = new RedpacketOpenInfoRequest();
        req.roomId = roomId;

        HttpResultCallback<RedpacketOpenInfo> callback = new HttpResultCallback<RedpacketOpenInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                isLoadingOpenInfo = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoadingOpenInfo = false;
                Toast.makeText(RedpacketChatAcitivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                if (NetWorkUtil.getNetworkErrorTip(e).contains("非法登录")) {
                    finish();
                }
            }

            @Override
            public void onNext(RedpacketOpenInfo redpacketOpenInfo) {
                // Status 1 only redraws the result row. Any other status also updates game number,
                // limits, phase flags and countdowns.
                if (status == 1) {
                    setOpenResult(redpacketOpenInfo);
                } else {
                    gameNum = redpacketOpenInfo.gameNum;
                    maxPoint = redpacketOpenInfo.redPackageMaxPoint;
                    minPoint = redpacketOpenInfo.redPackageMinPoint;

                    // A non-positive create time means sending is over, even if the countdown has
                    // not fired.
                    if (redpacketOpenInfo.secondsCreate <= 0) {
                        isFinishSend = true;
                    }

                    // While grabbing time remains, the two-second open-info poll is stopped. Once
                    // both phases are over, the poll is started, but only on the first response.
                    // After that, mHandler's MSG_OPEN_INFO case reposts it, and onFinish restarts
                    // it when the grab countdown ends.
                    if (redpacketOpenInfo.secondsTake > 0) {
                        mHandler.removeMessages(MSG_OPEN_INFO);
                    } else {
                        isFinishSend = true;
                        isFinishQiang = true;
                        if (isFirstEnter) {
                            mHandler.sendEmptyMessageDelayed(MSG_OPEN_INFO, 2000);
                        }
                    }

                    isFirstEnter = false;
                    // Both countdowns restart with the server's seconds on every full refresh,
                    // which keeps them in step with the server.
                    tvSendPacketSecond.startCountDown(redpacketOpenInfo.secondsCreate, "已截止");
                    tvQiangPacketSecond.startCountDown(redpacketOpenInfo.secondsTake, "已截止");
                    setText(R.id.tvGameNumRed, "第" + redpacketOpenInfo.gameNum + "期");
                    setOpenResult(redpacketOpenInfo);

                    if (status == -1) {
                        // Only user-triggered refreshes (status -1) open the log dialog, anchored
                        // below the result row.
                        new TencentFFCOpenLogDialog(RedpacketChatAcitivity.this, redpacketOpenInfo.openTime).showAsDropDown(llOpenResult);
                    }
                    // Before the first chat load builds the adapter there is nothing to redraw.
                    if (adapter == null || adapter.getmData() == null) {
                        return;
                    }
                    // Redraws all chat items after a full refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        MySubcriber<RedpacketOpenInfo> s = new MySubcriber<RedpacketOpenInfo>(this, callback, false, "加载数据");

        if (!isLoadingOpenInfo) {
            isLoadingOpenInfo = true;
            ApiInterface.getRedpacketOpenInfo(req, s);
        }
    }

    /**
     * Rebuilds the horizontal result row from the first result in the open info, creating a new
     * layout manager and adapter on each call.
     */
    private void setOpenResult(RedpacketOpenInfo redpacketOpenInfo) {
        setText(R.id.tvCurGameNum, "第" + redpacketOpenInfo.firstResult.choiceNo + "期");
        String[] str;
        // The placeholder "?,?,?,?,?" is shown as five "?" entries. Otherwise openCode is split
        // instead, so "1,2,3,4,5" becomes five one-digit items.
        if (redpacketOpenInfo.firstResult.gameResult.equals("?,?,?,?,?")) {
            str = redpacketOpenInfo.firstResult.gameResult.split(",");
        } else {
            str = redpacketOpenInfo.firstResult.openCode.split(",");
        }
        List<String> list = new ArrayList<>();
        for (String item : str) {
            list.add(item);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOpenResult.setLayoutManager(linearLayoutManager);
        TencntFFCResultAdapter adapter = new TencntFFCResultAdapter(this, list);
        rvOpenResult.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            // Tapping any number in the row does the same as tapping the row: a full refresh plus
            // the log dialog.
            @Override
            public void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position) {
                getOpenInfo(-1);
            }
        });
    }

    /**
     * Finish listener of the grab countdown: open-info polling starts two seconds after grabbing
     * ends.
     */
    @Override
    public void onFinish() {
        mHandler.sendEmptyMessageDelayed(MSG_OPEN_INFO, 2000);
        isFinishQiang = true;
    }

    /**
     * Start listener of the grab countdown: a new grab phase clears the flag.
     */
    @Override
    public void onStartCount() {
        isFinishQiang = false;
    }

    @Override
    public void onItemClick(RedpacketInfo info, final LinearLayout llRedpacket) {
        // Marks the item in memory, so the adapter can show it as opened without a database read.
        info.isClick = true;
        // The view's selected state guards the database, so repeat taps on the same view do not
        // add duplicate take logs. The take request is still sent on every tap.
        if (!llRedpacket.isSelected()) {
            insertTakeLog(info.redPackageId);
        }
        llRedpacket.setSelected(true);
        // The dialog stays up until the take request's callback dismisses it on success or error.
        openRedpacketDialog.show();
        takeRedpacket(info.redPackageId);
    }

    /**
     * Stores that the current user opened a packet in this room, keeping a small rolling history
     * per user and room.
     */
    private void insertTakeLog(int redPackageId) {
        int userId = UserInfoManager.getUserId(this);
        long saveTime = System.currentTimeMillis();
        try {
            List<TakeRedpacketLog> allData = DBManager.getInstance().getDB().findAll(TakeRedpacketLog.class);
            // An empty table needs no trimming, so the log is saved directly.
            if (allData == null || allData.size() == 0) {
                DBManager.getInstance().getDB().save(new TakeRedpacketLog(userId, roomId, redPackageId, saveTime));
                return;
            }

            List<TakeRedpacketLog> myLog = new ArrayList<>();
            for (int i = 0; i < allData.size(); i++) {
                // Only this user's logs in this room count toward the cap; other rooms and users
                // are left untouched.
                if (allData.get(i).getUserId() == userId && roomId.equals(allData.get(i).getRoomId())) {
                    myLog.add(allData.get(i));
                }
            }

            // Keep at most 10 take logs per user and room
            if (myLog.size() >= 10) {
                // Removes the first matching entry in findAll's order before saving. With ten
                // stored, one is deleted and the new one makes ten again.
                DBManager.getInstance().getDB().delete(myLog.get(0));
            }
            DBManager.getInstance().getDB().save(new TakeRedpacketLog(userId, roomId, redPackageId, saveTime));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void takeRedpacket(int redPackageId) {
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
                openRedpacketDialog.dismiss();
                Toast.makeText(RedpacketChatAcitivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                if (NetWorkUtil.getNetworkErrorTip(e).contains("非法登录")) {
                    finish();
                }
            }

            @Override
            public void onNext(RedpacketTakeInfo redpacketTakeInfo) {
                // On success the detail screen gets the take result and the room id; failures only
                // dismiss the dialog and show a toast.
                openRedpacketDialog.dismiss();
                Intent intent = new Intent(RedpacketChatAcitivity.this, RedpacketDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.KEY_REDPACKET_TAKE_INFO, redpacketTakeInfo);
                bundle.putString(Constant.KEY_ROOM_ID, roomId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        MySubcriber<RedpacketTakeInfo> s = new MySubcriber<RedpacketTakeInfo>(this, callback, false, "数据加载中");

        ApiInterface.takeRedpacket(req, s);
    }

    private void loadUserInfo() {

        HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(RedpacketChatAcitivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                setText(R.id.tvPoint, "获取失败，重试");
                if (NetWorkUtil.getNetworkErrorTip(e).contains("非法登录")) {
                    finish();
                }
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Stores the fresh user info locally before showing the balance.
                UserInfoManager.saveUserInfo(RedpacketChatAcitivity.this, userInfo);
                // The point value is divided by 100 for display, so 1234 is shown as 12.34.
                setText(R.id.tvPoint, "" + Double.valueOf(userInfo.point) / 100);

            }
        };
        MySubcriber s = new MySubcriber<UserInfo>(this, callback, false, "");

        ApiInterface.getUserInfo(new BaseRequest(), s);
    }

    /**
     * Tells the server the user is leaving the room; the screen only closes once the server
     * responds successfully.
     */
    private void outRoom() {
        OutRoomRequest req = new OutRoomRequest();
        req.roomId = roomId;

        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {
                Toast.makeText(RedpacketChatAcitivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                T.showShort("退出房间");
                // Polling and countdowns are stopped before finish() so nothing fires while the
                // activity is closing.
                mHandler.removeMessages(MSG_UPDATE_CHAT);
                mHandler.removeMessages(MSG_OPEN_INFO);
                tvSendPacketSecond.stopCountDown();
                tvQiangPacketSecond.stopCountDown();
                finish();
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(this, callback, true, "退出房间");

        ApiInterface.outRoom(req, s);
    }
}
