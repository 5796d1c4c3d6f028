/*
 * Opens the main screen with demo logged in, clicks its 客服 or 我的 tab, and checks what the tab
 * shows and which screen each entry starts. The controller field holds the main activity so that
 * @After can destroy it, and next() pops the latest started intent and checks its class. The kefu
 * test also changes server data and then pauses and resumes the screen to see the tab reload.
 */
package com.zallalix.xyk.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.MainActivity;
import com.zallalix.xyk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.AccountRoutes;

import static com.zallalix.xyk.ui.RechargeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 客服 and 我的 tabs, hosted in the main screen. */
public class MineAndKefuTabTest extends AppTestBase {

    /**
     * Set by start(), which every test here calls before destroy() runs.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    private MainActivity start(int tab) {
        loginDemo();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(tab).performClick();
        return controller.get();
    }

    private Intent next(Activity a, Class<?> screen) {
        // Takes the intent off the queue, so each call sees the next screen that was started.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void kefuTabShowsTheContacts() {
        MainActivity main = start(R.id.rbKefu);
        // The view may not exist yet when the wait begins, so it is null-checked before its text
        // is read.
        waitFor(() -> main.findViewById(R.id.tvWeChat) != null && shown(main, R.id.tvWeChat).equals("客服微信：kefu_wx"));
        assertEquals("客服在线时间 09:00-24:00", shown(main, R.id.tvKefuTip));
        main.findViewById(R.id.btnCopyWechat).performClick();
        assertEquals("已复制", latestToast());
        assertEquals("kefu_wx", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        RecyclerView qq = main.findViewById(R.id.recyclerViewQQ);
        waitFor(() -> qq.getChildCount() == 2);
        // No QQ client is installed in the test environment, so tapping the second QQ entry shows
        // a toast instead of opening it.
        qq.getChildAt(1).findViewById(R.id.btnLianxi).performClick();
        assertEquals("请安装QQ客户端", latestToast());
        RecyclerView live800 = main.findViewById(R.id.recyclerView);
        assertEquals("在线客服2", ((TextView) live800.getChildAt(1)).getText().toString());
        live800.getChildAt(1).performClick();
        // The second live800 entry opens its URL in WebLoadActivity.
        assertEquals("about:blank#live800-2", next(main, WebLoadActivity.class).getStringExtra("params_url"));

        // Blanking the WeChat contact on the server, then pausing and resuming, makes the tab
        // reload and hide the WeChat row.
        AccountRoutes.of(server).kefu.put("kefu_weixin", "");
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.llWechat).getVisibility() == View.GONE);
    }

    @Test
    public void mineTabOpensTheAccountScreens() {
        MainActivity main = start(R.id.rbMine);
        waitFor(() -> main.findViewById(R.id.tvGongGao) != null);
        // Entries and screens pair up by index: each click must start the screen at the same
        // index.
        int[] entries = {R.id.tvRechargeRecord, R.id.tvAccountRecord, R.id.tvFenXiao, R.id.tvXiaXian, R.id.tvTransferLog};
        Class<?>[] screens = {RechargeRecordActivity.class, AccountingRecordActivity.class, FenXiaoActivity.class,
                XiaXianActivity.class, TransferLogActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            next(main, screens[i]);
        }
        main.findViewById(R.id.tvGongGao).performClick();
        // The started intent is replayed to build the notice list, whose title is then read.
        Activity gongGao = Robolectric.buildActivity(GongGaoListActivity.class, next(main, GongGaoListActivity.class)).setup().get();
        assertEquals("通告消息", shown(gongGao, R.id.tvTitle));
    }
}
