/*
 * Checks the friend detail screen for a type 2 and a type 0 entry, the point transfer to a friend
 * with its checks, and the screen that sets the transfer password. The detail screen is opened
 * with a FriendsChildrenInfo built from a server account, and each test reads its views or taps
 * its buttons, then compares toasts, clipboard contents and the server's balances and password.
 */
package com.zallalix.xyk.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RoomRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendDetailAcivityTest extends AppTestBase {

    /**
     * Copies the account's info into a FriendsChildrenInfo by a JSON round trip through the
     * server's Gson, so fields with the same names carry over, then sets the type the screen
     * branches on.
     */
    private FriendDetailAcivity open(String account, int type) {
        StandInServer.Account a = server.account(account);
        FriendsChildrenInfo info = server.gson.fromJson(server.gson.toJson(a.info()), FriendsChildrenInfo.class);
        info.type = type;
        Intent intent = new Intent(app, FriendDetailAcivity.class).putExtra(Constant.KEY_FRIEND_INFO, info);
        return Robolectric.buildActivity(FriendDetailAcivity.class, intent).setup().get();
    }

    private static String text(FriendDetailAcivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailByType() {
        // Set on the demo account before login: the type 0 page below opens this link, which
        // belongs to demo, not to player2.
        server.account("demo").dailiLive800 = "http://127.0.0.1/chat";
        loginDemo();
        RoomRoutes rooms = RoomRoutes.of(server);
        rooms.fixedTime = 60000L * 1000;
        // wangwu and player2 each send a 1000-point packet in room 1; wangwu then takes from the
        // second packet, and what it took is read back from packets.get(1).
        rooms.send(server.account("wangwu"), "1", 1000, 1, 0);
        rooms.send(server.account("player2"), "1", 1000, 1, 0);
        rooms.take(2, server.account("wangwu"));
        long taken = rooms.packets.get(1).takes.get(0).point;
        FriendDetailAcivity child = open("wangwu", 2);
        waitFor(() -> text(child, R.id.tvCreateCount).equals("发包数量：1个"));
        // wangwu started at 1000, spent 1000 on its own packet and gained taken; for taken = 350
        // the balance reads 余额：3.5 and the take bonus reads 3.5.
        assertEquals("余额：" + (1000 - 1000 + taken) / 100.0 + "发包福利：0.0抢包数量：1个抢包福利：" + taken / 100.0, text(child, R.id.tvPoint)
                + text(child, R.id.tvCreateFuli) + text(child, R.id.tvTakeCount) + text(child, R.id.tvTakeFuli));
        // A type 2 page hides the agent contact block.
        assertEquals(View.GONE, child.findViewById(R.id.llDailiKefu).getVisibility());

        FriendDetailAcivity root = open("player2", 0);
        // A type 0 page hides the balance and shows the contact fields instead.
        assertEquals(View.GONE, root.findViewById(R.id.tvPoint).getVisibility());
        assertEquals("QQ：10001", text(root, R.id.tvQQ));
        assertEquals("微信：daili_demo", text(root, R.id.tvWeChat));
        root.findViewById(R.id.tvLive800).performClick();
        assertEquals("http://127.0.0.1/chat", shadowOf(root).getNextStartedActivity().getStringExtra("params_url"));
        root.findViewById(R.id.tvCopyWechat).performClick();
        assertEquals("复制成功", latestToast());
        // The clipboard is read through its primary clip, which holds the WeChat id alone.
        assertEquals("daili_demo", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void transferChecksThenMovesPoints() {
        loginDemo();
        FriendDetailAcivity activity = open("wangwu", 2);
        EditText point = activity.findViewById(R.id.etPoint);
        EditText password = activity.findViewById(R.id.etPassword);
        View transfer = activity.findViewById(R.id.btnTransfer);
        // The checks run in order: points first, then the password.
        transfer.performClick();
        assertEquals("转账分数不能为空", latestToast());
        point.setText("12");
        transfer.performClick();
        assertEquals("请输入转账密码", latestToast());
        password.setText("666666");
        transfer.performClick();
        // Demo has no transfer password yet, so a dialog appears, and its negative button opens
        // EditWithdrawPwdActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditWithdrawPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        server.account("demo").withdrawPassword = "666666";
        // The password is set on the server and demo logs in again; after that the transfer goes
        // on to the server's password check.
        loginDemo();
        password.setText("111111");
        transfer.performClick();
        waitForToast("转账密码错误");
        password.setText("666666");
        transfer.performClick();
        // 12 is sent as 1200 points: demo drops from 100000 to 98800 and wangwu rises from 1000 to
        // 2200, shown as 22.0 on wangwu's page.
        waitForToast("转分成功");
        assertEquals(100000 - 1200, server.account("demo").point);
        assertEquals(1000 + 1200, server.account("wangwu").point);
        waitFor(() -> text(activity, R.id.tvPoint).equals("余额：22.0"));
    }

    @Test
    public void settingTransferPassword() {
        loginDemo();
        EditWithdrawPwdActivity activity = Robolectric.setupActivity(EditWithdrawPwdActivity.class);
        // Each case is new password, repeat and expected toast; a lone space in the repeat counts
        // as empty, and only the last pair succeeds.
        String[][] cases = {{"", "", "请输入新转账密码"}, {"666666", " ", "请再次输入新转账密码"}, {"666666", "666667", "两次输入的密码不一致"}, {"666666", "666666", "设置成功"}};
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.etPassword)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.etPasswordAgain)).setText(c[1]);
            activity.findViewById(R.id.btnSure).performClick();
            waitForToast(c[2]);
        }
        // Success closes the screen, stores the password on the server and sets the local flag to
        // 1.
        assertTrue(activity.isFinishing());
        assertEquals("666666", server.account("demo").withdrawPassword);
        assertEquals(1, UserInfoManager.getIsSetWithdrawpassword());
    }
}
