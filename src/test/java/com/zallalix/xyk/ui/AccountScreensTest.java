package com.zallalix.xyk.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AccountRoutes;

import static com.zallalix.xyk.ui.Lists.rows;
import static com.zallalix.xyk.ui.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTestBase {

    private static final long DAY = 24 * 3600 * 1000L;

    private <T extends Activity> T open(Class<T> screen, View[] list, int listId) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        list[0] = activity.findViewById(listId);
        return activity;
    }

    @Test
    public void rechargeRecordsShowTheirStatus() {
        int demo = loginDemo().id;
        AccountRoutes.of(server).addRecharge(demo, 1000, 0, System.currentTimeMillis());
        View[] list = new View[1];
        open(RechargeRecordActivity.class, list, R.id.xrefreshview);
        waitFor(() -> rows(list[0]) == 3);
        assertEquals("10.0 待确认", text(list[0], 0, R.id.tvRechargeFee) + " " + text(list[0], 0, R.id.tvRechargeStatus));
        assertEquals("未到账", text(list[0], 1, R.id.tvRechargeStatus));
        assertEquals("200.0 成功", text(list[0], 2, R.id.tvRechargeFee) + " " + text(list[0], 2, R.id.tvRechargeStatus));
    }

    @Test
    public void pagingRulesOfTheLists() {
        int demo = loginDemo().id;
        AccountRoutes routes = AccountRoutes.of(server);
        routes.recharges.remove(demo);
        for (int i = 1; i <= 12; i++) {
            routes.addRecharge(demo, i * 100, 1, i);
        }
        View[] list = new View[1];
        Activity activity = open(RechargeRecordActivity.class, list, R.id.xrefreshview);
        waitFor(() -> rows(list[0]) == 10);
        assertEquals("12.0", text(list[0], 0, R.id.tvRechargeFee));
        assertEquals("上拉加载更多", text(list[0], 10, 0));

        Lists.pullUp(list[0]);
        waitFor(() -> rows(list[0]) == 12);
        assertEquals("1.0", text(list[0], 11, R.id.tvRechargeFee));
        assertEquals("没有更多数据了", text(list[0], 12, 0));
        // The short page ended paging.
        routes.addRecharge(demo, 1300, 1, 13);
        Lists.pullUp(list[0]);
        assertEquals("没有更多数据了", text(list[0], 12, 0));

        Lists.pullDown(list[0]);
        waitFor(() -> rows(list[0]) == 10 && text(list[0], 0, R.id.tvRechargeFee).equals("13.0"));

        routes.recharges.remove(demo);
        Lists.pullDown(list[0]);
        TextView tvEmpty = activity.findViewById(R.id.tvEmpty);
        waitFor(() -> tvEmpty.getText().toString().equals("暂无数据"));
        assertEquals(View.VISIBLE, tvEmpty.getVisibility());
    }

    @Test
    public void accountingRecordPagesAllChanges() {
        int demo = loginDemo().id;
        AccountRoutes routes = AccountRoutes.of(server);
        for (int i = 0; i < 9; i++) {
            routes.addChange(demo, 100, "抢红包", System.currentTimeMillis() - i * DAY);
        }
        View[] list = new View[1];
        open(AccountingRecordActivity.class, list, R.id.rvData);
        waitFor(() -> rows(list[0]) == 10);
        Lists.pullUp(list[0]);
        waitFor(() -> rows(list[0]) == 12);
        assertEquals("充值", text(list[0], 11, R.id.tvPointDesc));
    }

    @Test
    public void earningsAndTheInviteLink() {
        int demo = loginDemo().id;
        View[] list = new View[1];
        Activity activity = open(FenXiaoActivity.class, list, R.id.rvData);
        waitFor(() -> rows(list[0]) == 1);
        assertEquals("来自：player2 1.50", text(list[0], 0, R.id.tvPointDesc) + " " + text(list[0], 0, R.id.tvPoint));
        activity.findViewById(R.id.btnTopRight2).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();

        Activity share = Robolectric.buildActivity(ShareActivity.class, it).setup().get();
        TextView url = share.findViewById(R.id.tvShareUrl);
        waitFor(() -> url.getText().toString().endsWith("inviteCode=" + demo));
        share.findViewById(R.id.btnCopy).performClick();
        assertEquals("已复制", latestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void downlinesByLevel() {
        loginDemo();
        View[] list = new View[1];
        XiaXianActivity activity = open(XiaXianActivity.class, list, R.id.tabLayout);
        TabLayout tabs = (TabLayout) list[0];
        assertEquals("二级下线", tabs.getTabAt(1).getText().toString());
        waitFor(() -> activity.findViewById(R.id.tvAccount) != null);
        assertEquals("player2 1级下线", ((TextView) activity.findViewById(R.id.tvAccount)).getText() + " "
                + ((TextView) activity.findViewById(R.id.tvLevel)).getText());
        tabs.getTabAt(1).select();
        waitFor(() -> Lists.list(activity.findViewById(R.id.viewPager)) != null
                && rows(activity.getSupportFragmentManager().getFragments().get(1).getView()) == 1);
        assertEquals("player3", text(activity.getSupportFragmentManager().getFragments().get(1).getView(), 0, R.id.tvAccount));
    }

    @Test
    public void transferLogRows() {
        loginDemo();
        View[] list = new View[1];
        open(TransferLogActivity.class, list, R.id.xrefreshview);
        waitFor(() -> rows(list[0]) == 2);
        assertEquals("player3\n(" + server.account("player3").id + ") 15.0 转入", text(list[0], 0, R.id.tvFrom) + " "
                + text(list[0], 0, R.id.tvPoint) + " " + text(list[0], 0, R.id.tvPointDetail));
        assertEquals("-20.0", text(list[0], 1, R.id.tvPoint));
    }
}
