/*
 * Robolectric tests that drive MainActivity and its home tab against the local server that
 * AppTestBase starts. Each test calls start, which rebuilds the activity and waits until the
 * notice bar has children, so the home data has arrived. Helpers then take the next started
 * Intent, find the fragment in the tab container, or move the main looper's clock forward to fire
 * delayed posts. Server data is changed through HomeRoutes before start so the rebuilt screen
 * loads it. loginDemo and clearUserInfo switch the login state that the screen checks.
 */
package com.zallalix.xyk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallalix.xyk.entity.LoginExpireEvent;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.ui.*;
import com.zallalix.xyk.ui.fragment.HomeFragment;
import com.zallalix.xyk.ui.fragment.MineFragment;
import com.zallalix.xyk.ui.widget.CustomDialog;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.HostUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import standin.HomeRoutes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and, hosted in it, the home tab. */
public class MainActivityTest extends AppTestBase {

    /**
     * Replaced by each start and torn down in destroy, so every test must call start at least
     * once.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private HomeRoutes home() {
        return HomeRoutes.of(server);
    }

    private void start() {
        // The earlier activity is destroyed first, so each start leaves only one live
        // MainActivity.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Assertions after start can rely on the home data having loaded, because of this wait.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.noticeView)).getChildCount() > 0);
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * Advances the looper clock without real sleeping, firing any delayed posts due within ms.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void settle() {
        // Waits one real second while still idling the looper, giving background calls time to
        // answer when nothing is expected to appear.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a later
        // launch; it fails when the next launch targets another screen.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private Object shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void loggedOutTabTouchAsksForLoginAndResumeShowsHome() {
        start();
        RadioButton tab = (RadioButton) main.findViewById(R.id.rbQiangDan);
        // Sent as a down and an up touch rather than a click, so whatever handles touches on the
        // tab sees them; the tab must stay unchecked afterwards.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("您当前未登录，请先登录", latestToast());
        next(LoginActivity.class);
        assertFalse(tab.isChecked());
        assertTrue(shown() instanceof HomeFragment);

        loginDemo();
        click(R.id.rbMine);
        waitFor(() -> shown() instanceof MineFragment);
        // Logging out without the screen's knowledge, then pausing and resuming, checks that
        // resume notices the lost login and falls back to the home tab.
        UserInfoManager.clearUserInfo(app);
        controller.pause().resume();
        waitFor(() -> shown() instanceof HomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rbShouYe)).isChecked());
    }

    @Test
    public void loginExpireShowsOneDialogThatOpensLogin() {
        loginDemo();
        start();
        EventBus.getDefault().post(new LoginExpireEvent("登录已过期"));
        // A second expiry while the first dialog is up must not change its text.
        EventBus.getDefault().post(new LoginExpireEvent("另一条"));
        View view = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("登录已过期", ((TextView) view.findViewById(R.id.tvTip)).getText().toString());
        view.findViewById(R.id.tvSure).performClick();
        next(LoginActivity.class);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void settingLogoutReturnsToHomeAndLogin() {
        loginDemo();
        start();
        click(R.id.rbMine);
        waitFor(() -> shown() instanceof MineFragment);
        click(R.id.tvSetting);
        // Setting is opened for a result; the result is handed back below with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQ_PERSONAL_CENTER, started.requestCode);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        setting.findViewById(R.id.tvLogout).performClick();
        assertFalse(UserInfoManager.isLogin(app));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        next(LoginActivity.class);
        waitFor(() -> shown() instanceof HomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rbShouYe)).isChecked());
    }

    @Test
    public void backTwiceWithinOneAndHalfSecondsLeaves() throws Exception {
        start();
        main.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        // Sleeping past the 1.5 second window makes the next press count as a new first press; the
        // third press comes at once and finishes the screen.
        Thread.sleep(1700);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Thread.sleep(1700);
    }

    @Test
    public void bannerTapsRouteByIsGoAndPagesTurnWhileStarted() {
        // A third page with empty values; tapping it must start no activity.
        home().addBanner("空", 0, "", "");
        start();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bannerHome)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        idle(100);
        pager.getChildAt(0).performClick();
        Activity wanfa = Robolectric.buildActivity(WanfaActivity.class, next(WanfaActivity.class)).setup().get();
        assertEquals("新手指南", text(wanfa, R.id.tvTitle));
        assertEquals("先充值，再进房间抢红包", text(wanfa, R.id.tvContent));
        pager.getChildAt(1).performClick();
        Activity web = Robolectric.buildActivity(WebLoadActivity.class, next(WebLoadActivity.class)).setup().get();
        assertEquals("about:blank", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Three seconds of looper time turn the banner from page 0 to 1; after stop, six more
        // seconds must leave it there.
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.pause().stop();
        idle(6000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noticeBarShowsUpToThreeNoticesOrWelcome() {
        start();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.noticeView);
        // One notice on the server gives two children, four give three, and none gives a single
        // welcome text view.
        assertEquals(2, bar.getChildCount());
        bar.getChildAt(1).performClick();
        Activity gongGao = Robolectric.buildActivity(GongGaoActivity.class, next(GongGaoActivity.class)).setup().get();
        assertEquals("系统公告", text(gongGao, R.id.tvGongGaoTitle));
        assertEquals("欢迎使用", text(gongGao, R.id.tvContent));
        assertEquals(DateUtil.getTime(home().notices.get(0).createTime, 0), text(gongGao, R.id.tvCreatTime));

        // Adds three to the one notice already there; the bar keeps three children, and the third
        // is the second added notice.
        for (int i = 0; i < 3; i++) {
            home().addNotice("公告" + i, "");
        }
        start();
        bar = (ViewGroup) main.findViewById(R.id.noticeView);
        assertEquals(3, bar.getChildCount());
        bar.getChildAt(2).performClick();
        assertEquals("公告1", next(GongGaoActivity.class).getStringExtra("params_title"));

        home().notices.clear();
        start();
        bar = (ViewGroup) main.findViewById(R.id.noticeView);
        assertEquals(1, bar.getChildCount());
        assertEquals("欢迎来到信用卡", ((TextView) bar.getChildAt(0)).getText().toString());
    }

    @Test
    public void unreadNoticePopupLocksForSevenSecondsThenMarksRead() {
        loginDemo();
        start();
        // With the demo user logged in and a notice unread, the screen pops a CustomDialog whose
        // OK button counts down.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getOkView();
        idle(2000);
        // After two seconds the countdown reads 4 or 5, depending on how the ticks line up; back
        // must not close the dialog while it counts.
        assertTrue(ok.getText().toString().matches("已阅读[45]"));
        assertFalse(ok.isEnabled());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        idle(7000);
        assertEquals("已阅读", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
        int demo = server.account("demo").id;
        // The read is recorded on the server by account id in the background, so it is polled.
        waitFor(() -> home().notices.get(0).readBy.contains(demo));

        start();
        // The notice is now read, so a restart shows no new dialog and the latest dialog is still
        // the old one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelListShowsLatencyAndSwitchesHost() {
        String url = HostUtil.getHost();
        // Nothing listens on port 1 of localhost, so the second channel measures as unreachable.
        app.getSharedPreferences(HostUtil.PREFS, 0).edit().putString(HostUtil.KEY_HOSTS, url + ",http://127.0.0.1:1/").commit();
        HostUtil.loadHost(app);
        waitFor(() -> UserInfoManager.getPingList() != null && UserInfoManager.getPingList().size() == 2);
        start();
        click(R.id.tvPing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView hosts = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((String) hosts.getAdapter().getItem(0)).matches("通道1：\\d+ms（当前）"));
        assertEquals("通道2：超时", hosts.getAdapter().getItem(1));
        // Picking a channel switches the host, even to an unreachable one, and closes the list.
        shadowOf(hosts).performItemClick(1);
        assertEquals("http://127.0.0.1:1/", HostUtil.getHost());
        assertFalse(dialog.isShowing());

        // With an empty measured list, the channel button shows a toast instead of a dialog.
        UserInfoManager.setPingList(new ArrayList<>());
        click(R.id.tvPing);
        assertEquals("通道列表为空", latestToast());
    }

    @Test
    public void newerVersionIsOfferedOnceAndSameIsNot() {
        start();
        // The server's default version isn't above the installed version code, so a second of
        // waiting brings no dialog.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home().versions.get("1").versionNo = 2;
        start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("about:blank", shadowOf(main).getNextStartedActivity().getDataString());
        controller.pause().resume();
        settle();
        // No second dialog follows, because the first offer cleared the show-version flag.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void roomTapOpensTheRoomAndGridsComeBack() {
        start();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("初级房", tabs.getTabAt(0).getText().toString());
        RecyclerView rooms = (RecyclerView) main.findViewById(R.id.rvRooms);
        // The first tab's list holds two rooms; the second room shows a range of 20-200 and an
        // empty count.
        waitFor(() -> rooms.getChildCount() == 2);
        View room = rooms.getChildAt(1);
        assertEquals("金额：20-200", ((TextView) room.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("人数：0/100", ((TextView) room.findViewById(R.id.tvPepleCount)).getText().toString());
        room.performClick();
        Intent it = next(RedpacketChatAcitivity.class);
        assertEquals("2", it.getStringExtra(Constant.KEY_ROOM_ID));
        assertEquals("20-200", it.getStringExtra(Constant.KEY_ROOM_NAME));

        // Leaving the home tab removes its views; coming back rebuilds them and loads the rooms
        // again.
        click(R.id.rbMine);
        waitFor(() -> main.findViewById(R.id.rvRooms) == null);
        click(R.id.rbShouYe);
        waitFor(() -> main.findViewById(R.id.rvRooms) != null && ((RecyclerView) main.findViewById(R.id.rvRooms)).getChildCount() == 2);
    }

    @Test
    public void shortcutsNeedLogin() {
        start();
        click(R.id.tvZhangBian);
        assertEquals("您当前未登录，请先登录", latestToast());
        next(LoginActivity.class);

        loginDemo();
        click(R.id.tvZhangBian);
        next(AccountRecordFilterActivity.class);
        click(R.id.tvServiceOnline);
        assertEquals("暂无在线客服", latestToast());
        // The link is read from the saved user, so loginDemo runs again to store the changed
        // account.
        server.account("demo").dailiLive800 = "about:blank#kefu";
        loginDemo();
        click(R.id.tvServiceOnline);
        assertEquals("about:blank#kefu", next(WebLoadActivity.class).getStringExtra("params_url"));
    }
}
