package com.zallalix.xyk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.ui.widget.dialog.OpenRedpacketDialog;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedpacketChatTest extends RoomTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void waitForRows(View chat, int rows) {
        waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getItemCount() == rows);
    }

    private ActivityController<RedpacketChatAcitivity> openRoomAt(String period) {
        ActivityController<RedpacketChatAcitivity> c = openRoom();
        waitFor(() -> text(c.get().getWindow().getDecorView(), R.id.tvGameNumRed).equals("第" + period + "期"));
        return c;
    }

    @Test
    public void chatPutsOwnPacketsRightOthersLeftAndAppendsNewRowsAndDraws() {
        loginDemo();
        String period = atSecond(5);
        rooms().send(server.account("player2"), ROOM, 1234, 1, 4);
        rooms().send(server.account("demo"), ROOM, 2000, 2, 0);
        ActivityController<RedpacketChatAcitivity> c = openRoomAt(period);
        RedpacketChatAcitivity room = c.get();
        assertEquals("一号房", ((TextView) room.findViewById(R.id.tvTitle)).getText().toString());
        View chat = room.findViewById(R.id.recycler_view);
        waitForRows(chat, 2);

        View other = row(chat, 0);
        assertTrue(shown(other, R.id.llReceive));
        assertFalse(shown(other, R.id.llSend));
        assertEquals("张三", text(other, R.id.tvUserNameReceive));
        assertEquals("第" + period + "期", text(other, R.id.tvGameNumReceive));
        assertEquals("雷点：个位", text(other, R.id.tvLeiReceive));
        assertEquals("金额：12.34元", text(other, R.id.tvPointReceive));
        assertEquals("个数：5", text(other, R.id.tvCountReceive));
        assertFalse(shown(other, R.id.ivGuoQiReceive));
        View own = row(chat, 1);
        assertTrue(shown(own, R.id.llSend));
        assertFalse(shown(own, R.id.llReceive));
        assertEquals("演示用户", text(own, R.id.tvUserNameSend));
        assertEquals("金额：20.0元", text(own, R.id.tvPointSend));
        assertEquals("个数：7", text(own, R.id.tvCountSend));

        // the next polls ask only for what came after the newest row
        rooms().send(server.account("player3"), ROOM, 1500, 3, 2);
        idle(1);
        waitForRows(chat, 3);
        assertEquals("李四", text(row(chat, 2), R.id.tvUserNameReceive));
        rooms().fixedTime += 60000;
        idle(1);
        waitForRows(chat, 4);
        assertEquals(period, text(row(chat, 3), R.id.tvGameNum));
        assertTrue(text(row(chat, 3), R.id.tvOpenCode).matches("\\d(,\\d){4}"));

        room.findViewById(R.id.ivBack).performClick();
        waitForToast("退出房间");
        assertTrue(room.isFinishing());
        c.destroy();
    }

    @Test
    public void openInfoFillsCountdownsAndResultsAndSendingEndsWithItsCountdown() {
        loginDemo();
        String period = atSecond(30);
        long start = rooms().fixedTime;
        rooms().send(server.account("player2"), ROOM, 1000, 1, 0);
        ActivityController<RedpacketChatAcitivity> c = openRoomAt(period);
        RedpacketChatAcitivity room = c.get();
        View screen = room.getWindow().getDecorView();
        assertEquals("发红包时间：10秒", text(screen, R.id.tvSendPacketSecond));
        assertEquals("抢红包时间：25秒", text(screen, R.id.tvQiangPacketSecond));
        assertEquals("第" + period + "期", text(screen, R.id.tvCurGameNum));
        View strip = room.findViewById(R.id.rvOpenResult);
        assertEquals(5, list(strip).getAdapter().getItemCount());
        assertEquals("?", text(row(strip, 0), R.id.tvNum1));
        assertEquals("万", text(row(strip, 0), R.id.tvResultName));
        assertEquals("个", text(row(strip, 4), R.id.tvResultName));

        room.findViewById(R.id.tvSendPacket).performClick();
        Intent send = shadowOf(room).getNextStartedActivity();
        assertEquals(SendRedpacketActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(period, send.getStringExtra(Constant.KEY_GAME_NUM));
        assertEquals(ROOM, send.getStringExtra(Constant.KEY_ROOM_ID));
        assertEquals(50000, send.getIntExtra(Constant.KEY_MAX_POINT, 0));
        assertEquals(1000, send.getIntExtra(Constant.KEY_MIN_POINT, 0));

        idle(10);
        assertEquals("发红包时间：已截止", text(screen, R.id.tvSendPacketSecond));
        room.findViewById(R.id.tvSendPacket).performClick();
        assertEquals("本期发红包时间已结束", latestToast());
        assertNull(shadowOf(room).getNextStartedActivity());

        // when taking ends the room asks again and shows the drawn code
        rooms().fixedTime = start + 26000;
        idle(17);
        waitFor(() -> text(row(strip, 0), R.id.tvNum1).matches("\\d"));
        assertEquals("抢红包时间：已截止", text(screen, R.id.tvQiangPacketSecond));

        // a tap on the strip lists the draws; the next period marks older packets expired
        rooms().fixedTime = start + 35000;
        settle();
        room.findViewById(R.id.llOpenResult).performClick();
        waitFor(() -> shadowOf((android.app.Application) app).getLatestPopupWindow() != null);
        PopupWindow log = shadowOf((android.app.Application) app).getLatestPopupWindow();
        assertTrue(log.isShowing());
        assertEquals(10, list(log.getContentView()).getAdapter().getItemCount());
        assertEquals("第" + period + "期", text(row(log.getContentView(), 0), R.id.tvLotteryNum));
        assertTrue(shown(row(room.findViewById(R.id.recycler_view), 0), R.id.ivGuoQiReceive));
        c.destroy();
    }

    @Test
    public void takingLogsAtMostTenPacketsAndOpensTheDetail() throws Exception {
        StandInServer.Account demo = server.account("demo");
        loginDemo();
        atSecond(5);
        DbUtils db = DBManager.getInstance().getDB();
        db.deleteAll(TakeRedpacketLog.class);
        for (int i = 0; i < 9; i++) {
            db.save(new TakeRedpacketLog(demo.id, ROOM, 900 + i, i));
        }
        rooms().send(server.account("player2"), ROOM, 2000, 1, 4);
        rooms().send(server.account("player3"), ROOM, 1500, 1, 3);
        db.save(new TakeRedpacketLog(demo.id, ROOM, 2, 9));
        ActivityController<RedpacketChatAcitivity> c = openRoomAt(rooms().now() / 60000 + "");
        RedpacketChatAcitivity room = c.get();
        View chat = room.findViewById(R.id.recycler_view);
        waitForRows(chat, 2);
        assertFalse(row(chat, 0).findViewById(R.id.llReceiveBg).isSelected());
        assertTrue(row(chat, 1).findViewById(R.id.llReceiveBg).isSelected());

        long before = demo.point;
        row(chat, 0).findViewById(R.id.llPacketReceive).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenRedpacketDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent detail = shadowOf(room).getNextStartedActivity();
        RedpacketTakeInfo info = (RedpacketTakeInfo) detail.getSerializableExtra(Constant.KEY_REDPACKET_TAKE_INFO);
        assertEquals(1, info.takeInfo.status);
        assertEquals(before + info.takeInfo.detail.point, demo.point);
        assertEquals(1, rooms().packets.get(0).takes.size());
        List<Integer> logged = new ArrayList<>();
        for (TakeRedpacketLog log : db.findAll(TakeRedpacketLog.class)) {
            logged.add(log.getRedpacketId());
        }
        assertEquals(10, logged.size());
        assertTrue(logged.contains(1));
        assertFalse(logged.contains(900));

        RedpacketDetailActivity shown = Robolectric.buildActivity(RedpacketDetailActivity.class, detail).setup().get();
        assertEquals(String.format("%.2f元", info.takeInfo.detail.point / 100.0), ((TextView) shown.findViewById(R.id.tvPoint)).getText().toString());

        // coming back reloads the balance
        c.pause().resume();
        assertEquals("获取中...", text(room.getWindow().getDecorView(), R.id.tvPoint));
        waitFor(() -> text(room.getWindow().getDecorView(), R.id.tvPoint).equals(String.valueOf(demo.point / 100.0)));
        c.destroy();
    }

    @Test
    public void illegalLoginClosesTheRoomAndAFailedLeaveKeepsIt() throws Exception {
        loginDemo();
        atSecond(5);
        ActivityController<RedpacketChatAcitivity> c = openRoom();
        RedpacketChatAcitivity room = c.get();
        waitFor(() -> text(room.getWindow().getDecorView(), R.id.tvGameNumRed).startsWith("第"));
        server.stop();
        room.onBackPressed();
        waitForToast("网络连接失败，请检查网络");
        assertFalse(room.isFinishing());
        c.destroy();

        startServer();
        loginDemo();
        server.account("demo").token = "another-device";
        ActivityController<RedpacketChatAcitivity> again = openRoom();
        waitFor(again.get()::isFinishing);
        assertEquals("非法登录，请重新登录", latestToast());
        again.destroy();
    }
}
