/*
 * Drives the account screens (account changes, recharge records, accounting records, earnings with
 * the invite link, downlines by level, transfer log) against rows the test puts on the server, and
 * checks paging, totals, date filtering and the retry of a failed page. Each test logs in the demo
 * user, seeds or clears that user's rows through AccountRoutes, opens a screen, then waits on what
 * it shows and pulls its list through Lists. The counts show the page sizes: the change and
 * downline lists show 20 rows before a pull, and the recharge, accounting and transfer lists show
 * 10.
 */
package com.zallalix.xyk.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.widget.IRecyclerView.IRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.List;

import standin.AccountRoutes;

import static com.zallalix.xyk.ui.Lists.rows;
import static com.zallalix.xyk.ui.Lists.text;
import static com.zallalix.xyk.ui.RechargeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.AccountRoutes.add;

public class AccountScreensTest extends AppTestBase {

    /**
     * Builds the screen and runs setup(), which takes it through create, start and resume so its
     * views can be looked up at once.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Picks a date the way a user does: a click on the field opens a DatePickerDialog, whose date
     * is set and then confirmed; months count from 0, so 0 is January.
     */
    private void pick(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the confirm posted, so the field shows the new date before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountChangesPagedSummedAndFilteredByDay() {
        int demo = loginDemo().id;
        // The demo's change list is emptied first so the sums below hold: one 700 row dated 1 Jan
        // 2001 and 25 rows dated now, the first -500 and the rest 100.
        AccountRoutes.of(server).changes.remove(demo);
        add(AccountRoutes.of(server).changes, demo, "point", 700, "createTime", new GregorianCalendar(2001, 0, 1, 12, 0).getTimeInMillis());
        for (int i = 0; i < 25; i++) {
            add(AccountRoutes.of(server).changes, demo, "point", i == 0 ? -500 : 100, "createTime", System.currentTimeMillis());
        }
        Activity activity = open(AccountRecordFilterActivity.class);
        IRecyclerView rvData = activity.findViewById(R.id.rvData);
        // The first page holds 20 rows, all of them 100, so 20 × 100 = 2000 shows as 20.00; the
        // 2001 row is outside the default range, as the final count of 25 shows.
        waitFor(() -> shown(activity, R.id.tvCount).equals("小计：20笔"));
        assertEquals("盈亏：20.00", shown(activity, R.id.tvYingKui));
        Lists.pullUp(rvData);
        // The second page adds the other 5: 24 × 100 − 500 = 1900, shown as 19.00.
        waitFor(() -> shown(activity, R.id.tvCount).equals("小计：25笔"));
        assertEquals("盈亏：19.00", shown(activity, R.id.tvYingKui));
        // The short page ended paging: no 加载中... row, no request for page 3.
        Lists.pullUp(rvData);
        assertEquals(View.GONE, rvData.getLoadMoreFooterView().getVisibility());

        // A start of 2 Jan and an end of 1 Jan put the end before the start, which the search
        // refuses with a toast.
        pick(activity, R.id.tvStartTime, 2001, 0, 2);
        pick(activity, R.id.tvEndTime, 2001, 0, 1);
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("结束时间不能小于开始时间", latestToast());
        // A range of 2–3 Jan misses the 1 Jan row, so the search finds nothing.
        pick(activity, R.id.tvEndTime, 2001, 0, 3);
        activity.findViewById(R.id.btnSearch).performClick();
        waitForToast("暂无数据");
        waitFor(() -> rows(rvData) == 1); // the footer row alone
        assertEquals("小计：0笔 盈亏：0.00", shown(activity, R.id.tvCount) + " " + shown(activity, R.id.tvYingKui));
        // Moving the start to 1 Jan takes in the 700 row alone: 1 row, and 700 / 100 = 7.00.
        pick(activity, R.id.tvStartTime, 2001, 0, 1);
        activity.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> shown(activity, R.id.tvCount).equals("小计：1笔"));
        assertEquals("盈亏：7.00", shown(activity, R.id.tvYingKui));
    }

    @Test
    public void pagingRulesOfTheLists() {
        int demo = loginDemo().id;
        AccountRoutes routes = AccountRoutes.of(server);
        // Demo's recharges are cleared, then 12 are added with points 100 to 1200 and createTime 1
        // to 12.
        routes.recharges.remove(demo);
        for (int i = 1; i <= 12; i++) {
            add(routes.recharges, demo, "point", i * 100, "status", 1, "createTime", i);
        }
        Activity activity = open(RechargeRecordActivity.class);
        View list = activity.findViewById(R.id.xrefreshview);
        // Newest first: row 0 is createTime 12, whose 1200 points show as 12.0, and a page holds
        // 10.
        waitFor(() -> rows(list) == 10);
        assertEquals("12.0", text(list, 0, R.id.tvRechargeFee));
        // Position 10 is the load-more footer, read with id 0 as the row's own text.
        assertEquals("上拉加载更多", text(list, 10, 0));

        // a failed page is asked for again by the next pull
        failNext("getRechargeRecord");
        Lists.pullUp(list);
        waitForToast(FAILED);
        Lists.pullUp(list);
        // The retried pull brings rows 11 and 12; the last, createTime 1, shows 1.0, and the
        // footer switches to its no-more text.
        waitFor(() -> rows(list) == 12);
        assertEquals("1.0", text(list, 11, R.id.tvRechargeFee));
        assertEquals("没有更多数据了", text(list, 12, 0));
        // The short page ended paging: a pull loads nothing more.
        for (int i = 13; i <= 22; i++) {
            add(routes.recharges, demo, "point", i * 100, "status", 1, "createTime", i);
        }
        // Rows 13–22 now exist on the server, but paging has ended, so this pull must not fetch
        // them.
        Lists.pullUp(list);
        // Gives any request half a second of wall-clock time before the rows are counted.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(12, rows(list));

        // A pull down reloads from the first page, so the top row becomes createTime 22 (22.0) and
        // the list is back to 10 rows.
        Lists.pullDown(list);
        waitFor(() -> rows(list) == 10 && text(list, 0, R.id.tvRechargeFee).equals("22.0"));

        routes.recharges.remove(demo);
        // With no rows left, the refresh shows the empty text instead of a list.
        Lists.pullDown(list);
        TextView tvEmpty = activity.findViewById(R.id.tvEmpty);
        waitFor(() -> tvEmpty.getText().toString().equals("暂无数据"));
        assertEquals(View.VISIBLE, tvEmpty.getVisibility());
    }

    @Test
    public void accountingRecordPagesAllChanges() {
        int demo = loginDemo().id;
        // The change list is not cleared here, so the list ends up with 12 rows: the 10 added, one
        // day apart from createTime 0, and two the demo account already had.
        for (int i = 0; i < 10; i++) {
            add(AccountRoutes.of(server).changes, demo, "point", 100, "pointDesc", "抢红包", "createTime", i * 86400000L);
        }
        View list = open(AccountingRecordActivity.class).findViewById(R.id.rvData);
        waitFor(() -> rows(list) == 10);
        Lists.pullUp(list);
        waitFor(() -> rows(list) == 12);
        // The last row, position 11, is one of those two earlier changes, a 充值 one.
        assertEquals("充值", text(list, 11, R.id.tvPointDesc));
    }

    @Test
    public void earningsAndTheInviteLink() {
        int demo = loginDemo().id;
        Activity activity = open(FenXiaoActivity.class);
        View list = activity.findViewById(R.id.rvData);
        // The earnings list holds one row, from player2, for 1.50.
        waitFor(() -> rows(list) == 1);
        assertEquals("来自：player2 1.50", text(list, 0, R.id.tvPointDesc) + " " + text(list, 0, R.id.tvPoint));
        // btnTopRight2 starts the share screen, and its intent is replayed into a ShareActivity
        // built here.
        activity.findViewById(R.id.btnTopRight2).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(ShareActivity.class, it).setup().get();
        TextView url = share.findViewById(R.id.tvShareUrl);
        // The share URL ends with inviteCode= and the demo user's id.
        waitFor(() -> url.getText().toString().endsWith("inviteCode=" + demo));
        share.findViewById(R.id.btnCopy).performClick();
        assertEquals("已复制", latestToast());
        // Copy puts exactly the shown URL on the clipboard.
        assertEquals(url.getText().toString(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void downlinesByLevel() {
        int demo = loginDemo().id;
        // Makes p0–p19 direct downlines of demo; with player2, who is already one, level one holds
        // 21.
        for (int i = 0; i < 20; i++) {
            AccountRoutes.of(server).inviter.put(server.addAccount("p" + i, "123456", "", 0).id, demo);
        }
        ActivityController<XiaXianActivity> controller = Robolectric.buildActivity(XiaXianActivity.class).setup();
        XiaXianActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("二级下线", tabs.getTabAt(1).getText().toString());
        // Selects the second tab; three level pages are then expected in the fragment manager.
        tabs.getTabAt(1).select();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Level one fills a 20-row page, level two shows player3 alone and level three shows the
        // empty text.
        waitFor(() -> pages.size() == 3 && rows(pages.get(0).getView()) == 20 && rows(pages.get(1).getView()) == 1
                && ((TextView) pages.get(2).getView().findViewById(R.id.tvEmpty)).getText().toString().equals("暂无数据"));
        View first = pages.get(0).getView();
        assertEquals("player2 1级下线", text(first, 0, R.id.tvAccount) + " " + text(first, 0, R.id.tvLevel));
        assertEquals("player3", text(pages.get(1).getView(), 0, R.id.tvAccount));

        // a failed page is asked for again by the next pull
        failNext("getXiaXianList");
        Lists.pullUp(first);
        waitForToast(FAILED);
        Lists.pullUp(first);
        // The retried pull brings the 21st level-one row.
        waitFor(() -> rows(first) == 21);

        // the pages the system makes again keep their levels
        FragmentManager again = controller.recreate().get().getSupportFragmentManager();
        waitFor(() -> again.getFragments().size() == 3 && rows(again.getFragments().get(1).getView()) == 1);
        assertEquals("player3", text(again.getFragments().get(1).getView(), 0, R.id.tvAccount));
    }

    @Test
    public void transferLogRows() {
        int demo = loginDemo().id;
        for (int i = 0; i < 10; i++) {
            // Adds 10 transfers of 100 points from user 1, createTime 0, to demo's existing list
            // without clearing it.
            AccountRoutes.of(server).transfers.get(demo).add(AccountRoutes.row("otherUserId", 1, "point", 100, "pointDesc", "转入", "createTime", 0L));
        }
        View list = open(TransferLogActivity.class).findViewById(R.id.xrefreshview);
        waitFor(() -> rows(list) == 10);
        // Row 0 is not one of the added rows, which would show 1.0; it is an earlier transfer of
        // 1500 points from player3, shown with player3's id on a second line.
        assertEquals("player3\n(" + server.account("player3").id + ") 15.0 转入", text(list, 0, R.id.tvFrom) + " "
                + text(list, 0, R.id.tvPoint) + " " + text(list, 0, R.id.tvPointDetail));

        // a failed page is asked for again by the next pull
        failNext("getTransferLog");
        Lists.pullUp(list);
        waitForToast(FAILED);
        Lists.pullUp(list);
        // The first page shows 10 rows and the retry brings the total to 12: the 10 added plus the
        // two the account already had.
        waitFor(() -> rows(list) == 12);
    }
}
