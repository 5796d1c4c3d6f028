/*
 * Exercises the red packet room and the screens it leads to. These cover the chat list of sent
 * packets and draw results, the send and grab countdowns, taking a packet and the local log of
 * taken packets, sending under the server's rules, the packet detail, and the taken and sent
 * records. Each test must call atSecond first: it logs in and pins the server's clock through
 * rooms.fixedTime, which fixes periods and countdowns. Tests move time forward by adding to
 * fixedTime and by idling the main looper. Polled lists are checked with waitPolling, which idles
 * a second per try, while settle waits real time for replies already under way.
 */
package com.zallalix.xyk.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.ui.adapter.RedCreateRecordAdapter;
import com.zallalix.xyk.ui.widget.dialog.OpenRedpacketDialog;
import com.zallalix.xyk.ui.widget.xrefreshview.XRefreshView;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.RoomRoutes;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RedpacketRoomTest extends AppTestBase {

    private static final String ROOM = "1";
    private StandInServer.Account demo, p2;
    /**
     * Controller of the room opened last, kept so a test can pause, resume or destroy it.
     */
    private ActivityController<RedpacketChatAcitivity> room;
    private RoomRoutes rooms;

    /** Logs in; holds the stand-in's clock at a second of the period it returns. */
    private String atSecond(int second) {
        rooms = RoomRoutes.of(server);
        demo = server.account("demo");
        p2 = server.account("player2");
        loginDemo();
        // The period is the current minute counted from the epoch, and second 5 pins the clock
        // 5000 ms into that minute, so the period shown stays the same while the test runs.
        long period = System.currentTimeMillis() / 60000;
        rooms.fixedTime = period * 60000 + second * 1000L;
        return String.valueOf(period);
    }

    /** Opens the room as the home room grid does; waits for its period (if given). */
    private RedpacketChatAcitivity openRoom(String period) {
        room = Robolectric.buildActivity(RedpacketChatAcitivity.class, new Intent(app, RedpacketChatAcitivity.class)
                .putExtra(Constant.KEY_ROOM_ID, ROOM).putExtra(Constant.KEY_ROOM_NAME, "一号房")).setup();
        // The header shows the period as 第<period>期, and a null period skips this wait.
        waitFor(() -> period == null || text(room.get().getWindow().getDecorView(), R.id.tvGameNumRed).equals("第" + period + "期"));
        return room.get();
    }

    private void idle(int seconds) {
        // Advances the main looper's clock and runs the timers and posted work that fall due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the requests under way end: a screen skips a load while its last one runs. */
    private void settle() {
        // Uses real time, not looper time, giving replies already on their way 300 ms to arrive.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private View popup() {
        // Returns the content of the popup window shown most recently anywhere in the app.
        return shadowOf((Application) app).getLatestPopupWindow().getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The RecyclerView at or inside a view, laid out tall enough for all its rows. */
    private static RecyclerView list(View view) {
        // Looks only at direct children and takes the first RecyclerView among them; a view that
        // is already a RecyclerView is kept as it is.
        for (int i = 0; !(view instanceof RecyclerView); i++) {
            view = ((ViewGroup) view).getChildAt(i) instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : view;
        }
        // Measures and lays out at 1080 by 4000 so that rows are bound and
        // findViewHolderForAdapterPosition can find them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return (RecyclerView) view;
    }

    private static View row(View list, int position) {
        // When the position is not bound the holder is null, so the call fails here.
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private void waitForRows(View list, int rows) {
        // Counts adapter items, not laid-out rows.
        waitFor(() -> list(list).getAdapter() != null && list(list).getAdapter().getItemCount() == rows);
    }

    /** Waits as time goes on in use, a second a try: a poll skipped while a late reply was on its way is sent again. */
    private void waitPolling(BooleanSupplier condition) {
        waitFor(() -> {
            idle(1);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void chatSidesNewRowsAndDraws() {
        String period = atSecond(5);
        // Both packets are sent before the room opens, so the room shows them at once; 1234
        // hundredths appears as 12.34元.
        rooms.send(p2, ROOM, 1234, 1, 4);
        rooms.send(demo, ROOM, 2000, 2, 0);
        View chat = openRoom(period).findViewById(R.id.recycler_view);
        waitForRows(chat, 2);
        // Another player's packet lays out as a received row with the send side hidden, and demo's
        // own packet is the reverse.
        assertFalse(shown(row(chat, 0), R.id.llSend));
        assertEquals("张三", text(row(chat, 0), R.id.tvUserNameReceive));
        assertEquals("金额：12.34元", text(row(chat, 0), R.id.tvPointReceive));
        assertFalse(shown(row(chat, 1), R.id.llReceive));

        rooms.send(server.account("player3"), ROOM, 1500, 3, 2);
        // A packet sent while the room is open shows up only through polling.
        waitPolling(() -> list(chat).getAdapter().getItemCount() == 3);
        assertEquals("李四", text(row(chat, 2), R.id.tvUserNameReceive));
        // Moving the clock forward a minute ends the period, and its draw is added as a row
        // holding the period number and five single digits joined by commas.
        rooms.fixedTime += 60000;
        waitPolling(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals(period, text(row(chat, 3), R.id.tvGameNum));
        assertTrue(text(row(chat, 3), R.id.tvOpenCode).matches("\\d(,\\d){4}"));

        room.get().findViewById(R.id.ivBack).performClick();
        waitForToast("退出房间");
        assertTrue(room.get().isFinishing());
        // destroy ends the controller's lifecycle after the back icon has reported the exit and
        // finished the room.
        room.destroy();
    }

    @Test
    public void openInfoAndCountdownEnd() {
        // At second 30 of the period, 10 seconds of send time remain, as the countdown below
        // shows.
        String period = atSecond(30);
        rooms.send(p2, ROOM, 1000, 1, 0);
        View screen = openRoom(period).getWindow().getDecorView();
        assertEquals("发红包时间：10秒", text(screen, R.id.tvSendPacketSecond));
        View strip = screen.findViewById(R.id.rvOpenResult);
        // The first cell of the draw strip shows ? until the period is drawn.
        assertEquals("?", text(row(strip, 0), R.id.tvNum1));
        idle(10);
        assertEquals("发红包时间：已截止", text(screen, R.id.tvSendPacketSecond));
        // Once the send time is over, the send button only shows a toast and starts nothing.
        screen.findViewById(R.id.tvSendPacket).performClick();
        assertEquals("本期发红包时间已结束", latestToast());
        assertNull(shadowOf(room.get()).getNextStartedActivity());

        // The server clock and the screen's timers move separately: fixedTime changes what the
        // server reports, and idle runs the local countdowns.
        rooms.fixedTime += 26000;
        idle(17);
        // The first strip cell turns into a digit once the draw is reported.
        waitPolling(() -> text(row(strip, 0), R.id.tvNum1).matches("\\d"));
        assertEquals("抢红包时间：已截止", text(screen, R.id.tvQiangPacketSecond));

        rooms.fixedTime += 9000;
        settle();
        // Tapping the result strip opens the draw log popup, which has ten rows with the current
        // period first.
        screen.findViewById(R.id.llOpenResult).performClick();
        waitFor(() -> shadowOf((Application) app).getLatestPopupWindow() != null);
        View log = popup();
        assertEquals(10, list(log).getAdapter().getItemCount());
        assertEquals("第" + period + "期", text(row(log, 0), R.id.tvLotteryNum));
        // The earlier packet's row in the chat now shows ivGuoQiReceive.
        assertTrue(shown(row(screen.findViewById(R.id.recycler_view), 0), R.id.ivGuoQiReceive));
        room.destroy();
    }

    @Test
    public void takeLogsAtMostTenAndOpensDetail() throws Exception {
        String period = atSecond(5);
        DbUtils db = DBManager.getInstance().getDB();
        // Starts with an empty log; nine entries for ids 900 to 908 plus one for packet 2 fill it
        // to ten.
        db.deleteAll(TakeRedpacketLog.class);
        for (int i = 0; i < 9; i++) {
            db.save(new TakeRedpacketLog(demo.id, ROOM, 900 + i, i));
        }
        rooms.send(p2, ROOM, 2000, 1, 4);
        rooms.send(server.account("player3"), ROOM, 1500, 1, 3);
        // Logging packet 2 before the room opens makes its row show as selected, while packet 1's
        // row does not.
        db.save(new TakeRedpacketLog(demo.id, ROOM, 2, 9));
        RedpacketChatAcitivity chatRoom = openRoom(period);
        View chat = chatRoom.findViewById(R.id.recycler_view);
        waitForRows(chat, 2);
        assertFalse(row(chat, 0).findViewById(R.id.llReceiveBg).isSelected());
        assertTrue(row(chat, 1).findViewById(R.id.llReceiveBg).isSelected());

        long before = demo.point;
        row(chat, 0).findViewById(R.id.llPacketReceive).performClick();
        // Tapping a packet shows OpenRedpacketDialog, and the take then starts the detail screen
        // with the take info as an extra.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenRedpacketDialog);
        waitFor(() -> shadowOf(chatRoom).peekNextStartedActivity() != null);
        RedpacketTakeInfo info = (RedpacketTakeInfo) shadowOf(chatRoom).getNextStartedActivity()
                .getSerializableExtra(Constant.KEY_REDPACKET_TAKE_INFO);
        assertEquals(1, info.takeInfo.status);
        // Status 1 here comes with the taken share credited to demo's points.
        assertEquals(before + info.takeInfo.detail.point, demo.point);
        List<Integer> logged = db.findAll(TakeRedpacketLog.class).stream().map(TakeRedpacketLog::getRedpacketId).collect(Collectors.toList());
        assertEquals(10, logged.size());
        // The log still holds ten entries after the new take of packet 1, because entry 900 is
        // dropped, so the log keeps at most ten.
        assertTrue(logged.contains(1) && !logged.contains(900));

        room.pause().resume();
        // Resuming reloads the balance: the label reads 获取中... until the reply arrives, then shows
        // the points in yuan.
        assertEquals("获取中...", text(chat.getRootView(), R.id.tvPoint));
        waitFor(() -> text(chat.getRootView(), R.id.tvPoint).equals(String.valueOf(demo.point / 100.0)));
        room.destroy();
    }

    @Test
    public void failedLeaveKeepsRoomIllegalLoginClosesIt() throws Exception {
        openRoom(atSecond(5));
        // With the server stopped, the leave request fails, the toast reports the network, and the
        // room stays open.
        server.stop();
        room.get().onBackPressed();
        waitForToast("网络连接失败，请检查网络");
        assertFalse(room.get().isFinishing());
        room.destroy();

        startServer();
        atSecond(5);
        // Giving demo a different token on the server makes the next request fail as an illegal
        // login, which closes the room.
        demo.token = "another-device";
        waitFor(openRoom(null)::isFinishing);
        assertEquals("非法登录，请重新登录", latestToast());
        room.destroy();
    }

    private SendRedpacketActivity openSend(String period) {
        openRoom(period).findViewById(R.id.tvSendPacket).performClick();
        // Built from the intent the send button recorded; the wait is for the rule grid's adapter,
        // which is set once the rules arrive.
        SendRedpacketActivity send = Robolectric.buildActivity(SendRedpacketActivity.class,
                shadowOf(room.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> ((GridView) send.findViewById(R.id.gridView)).getAdapter() != null);
        return send;
    }

    /** The cell as the grid lays it out. */
    private static View cell(SendRedpacketActivity send, int grid, int position) {
        GridView view = (GridView) send.findViewById(grid);
        // Lays out the grid so that getChildAt returns the cell at the given position.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view.getChildAt(position);
    }

    @Test
    public void sendWithRules() {
        SendRedpacketActivity send = openSend(atSecond(5));
        EditText etPoint = (EditText) send.findViewById(R.id.etPoint);
        // These are the defaults read from the rules: the third count cell reads 10包 and the fifth
        // ratio cell reads 1.6倍.
        assertEquals("10包", ((TextView) cell(send, R.id.gridViewNum, 2)).getText().toString());
        assertEquals("1.6倍", text(cell(send, R.id.gridView, 4), R.id.tvLeiBili));
        View button = send.findViewById(R.id.btnSendPacket);
        // The button is selected only for a usable amount: 0 leaves it off and 64.35 turns it on.
        etPoint.setText("0");
        assertFalse(button.isSelected());
        etPoint.setText("64.35");
        assertTrue(button.isSelected());
        ((GridView) send.findViewById(R.id.gridViewNum)).performItemClick(null, 2, 2);
        // Picking the third count changes the ratios in the other grid, whose first cell now reads
        // 1.2倍.
        assertEquals("1.2倍", text(cell(send, R.id.gridView, 0), R.id.tvLeiBili));
        ((GridView) send.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
        // Only the picked cells are activated.
        assertTrue(cell(send, R.id.gridViewNum, 2).isActivated() && cell(send, R.id.gridView, 4).isActivated());
        assertFalse(cell(send, R.id.gridViewNum, 0).isActivated() || cell(send, R.id.gridView, 0).isActivated());

        long before = demo.point;
        button.performClick();
        waitForToast("发红包成功");
        assertTrue(send.isFinishing());
        // 64.35 yuan goes out as 6435 hundredths with choice index 4, and the same amount is taken
        // from demo's points.
        assertEquals(6435, rooms.packets.get(0).point);
        assertEquals(4, rooms.packets.get(0).choiceIndex);
        assertEquals(before - 6435, demo.point);
        room.destroy();
    }

    @Test
    public void sendRefusalsMenuAndStopEvent() {
        // Second 38 leaves two seconds of send time, which the idle(2) at the end reaches.
        String period = atSecond(38);
        for (String num : new String[]{null, period}) {
            ActivityController<SendRedpacketActivity> c = Robolectric.buildActivity(SendRedpacketActivity.class,
                    new Intent(app, SendRedpacketActivity.class).putExtra(Constant.KEY_GAME_NUM, num)).setup();
            c.get().findViewById(R.id.btnSendPacket).performClick();
            // A null period is refused first; with a period but no room id, the room id is refused
            // instead.
            assertEquals(num == null ? "期号不能为空" : "roomId不能为空", latestToast());
            c.destroy();
        }
        // without rules a send is refused; a lone point reads as no amount
        failNext("getRedpacketRules");
        SendRedpacketActivity bare = Robolectric.buildActivity(SendRedpacketActivity.class, new Intent(app, SendRedpacketActivity.class)
                .putExtra(Constant.KEY_GAME_NUM, period).putExtra(Constant.KEY_ROOM_ID, ROOM)).setup().get();
        waitForToast(FAILED);
        EditText amount = (EditText) bare.findViewById(R.id.etPoint);
        amount.setText(".");
        // A lone point shows 0.00 as the total.
        assertEquals("0.00", text(bare.getWindow().getDecorView(), R.id.tvPoint));
        amount.setText("20");
        bare.findViewById(R.id.btnSendPacket).performClick();
        assertEquals("获取红包规则失败，请返回重新获取", latestToast());

        SendRedpacketActivity send = openSend(period);
        ((EditText) send.findViewById(R.id.etPoint)).setText("5");
        send.findViewById(R.id.btnSendPacket).performClick();
        // 5 yuan is below the range, so the screen stays open and no packet reaches the server.
        waitForToast("红包金额需在10-100元之间");
        assertFalse(send.isFinishing());
        assertTrue(rooms.packets.isEmpty());
        send.findViewById(R.id.ivMenu).performClick();
        popup().findViewById(R.id.tvMenuRecord).performClick();
        // The menu's record entry passes the room id on to the records screen.
        assertEquals(ROOM, shadowOf(send).getNextStartedActivity().getStringExtra(Constant.KEY_ROOM_ID));

        idle(2);
        // When the send time runs out, the send screen closes itself with a toast.
        assertTrue(send.isFinishing());
        assertEquals("发红包时间已到，停止发红包", latestToast());
        room.destroy();
    }

    /** 张三's packet of 20.00 in 5 shares, mine on 个位, as a take of the given status returned it. */
    private View detail(int status, String mineNo, String takers) {
        // Gson reads the unquoted keys and single quotes leniently; a point of 2000 is a packet of
        // 20.00 yuan in 5 shares with 3 left.
        RedpacketTakeInfo info = new Gson().fromJson("{redPackage:{user_name:'张三',choice_index:'4',choice_index_no:'"
                + mineNo + "',point:2000,count:5,left_count:3},redPackageDetails:[" + takers + "],"
                + "takeInfo:{status:" + status + ",detail:{point:250,msg:'红包已抢完'}}}", RedpacketTakeInfo.class);
        Intent intent = new Intent(app, RedpacketDetailActivity.class)
                .putExtra(Constant.KEY_REDPACKET_TAKE_INFO, info).putExtra(Constant.KEY_ROOM_ID, ROOM);
        return Robolectric.buildActivity(RedpacketDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void detailMineMarkAndStatuses() {
        atSecond(5);
        // Two takers, 李四 with 3.47 and demo with 2.50; 347 ends in the mine number 7.
        String takers = "{user_id:10003,username:'李四',point:347},{user_id:" + demo.id + ",username:'我',point:250}";
        // With status 1 and mine number 7 on the units digit, the header shows both, and demo's
        // share of 2.50 is the amount shown.
        View taken = detail(1, "7", takers);
        assertEquals("雷点：个位   中雷号码：7", text(taken, R.id.tvLei));
        assertEquals("2.50元", text(taken, R.id.tvPoint));
        View list = taken.findViewById(R.id.rvRedpacketDetails);
        assertFalse(shown(row(list, 0), R.id.tvLei));
        assertEquals("3.47元", text(row(list, 1), R.id.tvPoint));
        // Only the 3.47 share, whose last digit is 7, carries the mark.
        assertTrue(shown(row(list, 1), R.id.tvLei));

        // With status 0, demo's share is still shown without the message when demo is among the
        // takers.
        View mine = detail(0, "", takers);
        assertEquals("2.50元", text(mine, R.id.tvPoint));
        assertFalse(shown(mine, R.id.tvMsgTip));
        View other = detail(0, "", "{user_id:10003,point:347}");
        // When demo is not among the takers, the whole packet's 20.00 is shown with the server's
        // message, and with no mine number no row is marked.
        assertEquals("20.00元", text(other, R.id.tvPoint));
        assertEquals("红包已抢完", text(other, R.id.tvMsgTip));
        assertFalse(shown(row(other.findViewById(R.id.rvRedpacketDetails), 0), R.id.tvLei));
    }

    private static int records(View list) {
        // Counts rows through getAdapterItemCount rather than getItemCount.
        return ((RedCreateRecordAdapter) ((RecyclerView) list).getAdapter()).getAdapterItemCount();
    }

    private void dragUp(View list) {
        // Settles first so the drag is not ignored while a load is still under way.
        settle();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A press at y 800, then a move and a release at y 400, all at x 100, makes a 400 px
            // upward drag.
            list(list).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 800 : 400, 0));
        }
    }

    @Test
    public void recordsPagingAndMenuSwitch() {
        atSecond(5);
        // Twelve packets in room 1 are taken by demo, one in room 2 is left out of the counts, and
        // demo sends two.
        for (int i = 1; i <= 12; i++) {
            rooms.send(p2, ROOM, 1000, 1, 4);
            rooms.take(i, demo);
        }
        rooms.send(p2, "2", 2000, 1, 4);
        rooms.take(13, demo);
        rooms.send(demo, ROOM, 3000, 2, 0);
        rooms.send(demo, ROOM, 4000, 1, 1);
        RedpacketTakeRecordActivity records = Robolectric.buildActivity(RedpacketTakeRecordActivity.class,
                new Intent(app, RedpacketTakeRecordActivity.class).putExtra(Constant.KEY_ROOM_ID, ROOM)).setup().get();
        View screen = records.getWindow().getDecorView();
        View list = records.findViewById(R.id.recyclerViewCreate);
        // The first page holds ten of the twelve taken packets, while the count shows all twelve.
        waitFor(() -> records(list) == 10);
        assertEquals("12个", text(screen, R.id.tvGetCount));

        // a drag up at the end loads the next page; a page that failed is asked for again
        failNext("getRedpacketTakeList");
        dragUp(list);
        waitForToast(FAILED);
        dragUp(list);
        // The failed page is requested again on the next drag, which brings the list to all
        // twelve.
        waitFor(() -> records(list) == 12);

        records.findViewById(R.id.ivMenu).performClick();
        popup().findViewById(R.id.tvMenuCreate).performClick();
        waitFor(() -> records(list) == 2);
        assertEquals("发出的红包", text(screen, R.id.tvTitle));
        // The sent total of 30.00 plus 40.00 shows as 70.0元.
        assertEquals("70.0元", text(screen, R.id.tvGetPoint));
        assertEquals("已领0/5个", text(row(list, 0), R.id.tvCountCreate));
        row(list, 1).findViewById(R.id.llItemCreate).performClick();
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        RedpacketTakeInfo info = (RedpacketTakeInfo) shadowOf(records).getNextStartedActivity()
                .getSerializableExtra(Constant.KEY_REDPACKET_TAKE_INFO);
        // Opening demo's own packet returns a take whose message refuses taking one's own packet.
        assertEquals("不能抢自己的红包", info.takeInfo.detail.msg);

        // a pull-down reloads the sent list, and its refresh ends
        rooms.send(demo, ROOM, 5000, 1, 1);
        XRefreshView refresh = records.findViewById(R.id.xrefreshview);
        Lists.pullDown(refresh);
        waitFor(() -> records(list) == 3);
        settle();
        idle(2);
        // After the reload and a short idle, the refresh has ended.
        assertFalse(refresh.isRefreshing());
    }
}
