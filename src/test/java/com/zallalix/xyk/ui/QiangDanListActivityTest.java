/*
 * Drives the order screens through Robolectric: the order tab pages in the main screen and in
 * QiangDanListActivity, the detail screen reached from a pending row with its address picker, and
 * the unfreeze button on a frozen row. Each test sets activity and host before it calls tab,
 * because tab looks for the pages under the fragment held in host. Tests read and change server
 * state through orders and server, both to set up a case and to check what a click did, such as an
 * order's status or an account's points.
 */
package com.zallalix.xyk.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalix.xyk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order lists, in the 收单 tab of the main screen and in 收单列表. */
public class QiangDanListActivityTest extends OrderTestBase {

    private FragmentActivity activity;
    /**
     * Id of the container whose fragment holds the tab pager: R.id.realtabcontent in the main
     * screen and R.id.fragmentShouDan in QiangDanListActivity.
     */
    private int host;

    /** The list of the tab at pos, once the tab is selected. */
    private RecyclerView tab(int pos) {
        // Selects the tab, then waits until the pager page exists and has its view, because the
        // page is created after the selection and not at once.
        waitFor(() -> activity.findViewById(R.id.tabLayoutShouDan) != null);
        ((TabLayout) activity.findViewById(R.id.tabLayoutShouDan)).getTabAt(pos).select();
        FragmentManager pages = activity.getSupportFragmentManager().findFragmentById(host).getChildFragmentManager();
        // This is the tag FragmentPagerAdapter gives the page at pos, so pos 1 is
        // "android:switcher:" + pager id + ":1".
        String tag = "android:switcher:" + R.id.viewPagerShouDan + ":" + pos;
        waitFor(() -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).getView() != null);
        return (RecyclerView) pages.findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the view with that id inside the row-th child that is laid out now, so row counts from
     * the first visible row and not from the start of the adapter.
     */
    private TextView row(RecyclerView list, int row, int id) {
        return (TextView) list.getChildAt(row).findViewById(id);
    }

    @Test
    public void mainTabPagesOrdersByStatusAndMineOpensList() {
        // openMain starts on the order tab, and host must be set before tab is called.
        activity = openMain(R.id.rbShouDan);
        host = R.id.realtabcontent;
        RecyclerView pending = tab(0);
        waitFor(() -> pending.getChildCount() == 2);
        assertEquals("去处理", row(pending, 0, R.id.button).getText());

        RecyclerView returned = tab(1);
        // Counts adapter items instead of children, because eleven rows need not all be laid out.
        waitFor(() -> returned.getAdapter().getItemCount() == 11);
        OrderRoutes.Order newest = orders.orders.get(12);
        // Returned rows show price plus fanyong in yuan, so a price of 900 with fanyong 50 would
        // read 已返：9.5.
        assertEquals("已返：" + (newest.price + newest.fanyong) / 100.0, row(returned, 0, R.id.button).getText());
        // a failed page is asked for again by the next pull
        failNext("getOrderList");
        returned.scrollBy(0, 10000);
        waitForToast(FAILED);
        Lists.pullUp(returned);
        // The count is thirteen only after the retry, because the failed page loads on the next
        // pull instead of being skipped.
        waitFor(() -> returned.getAdapter().getItemCount() == 13);

        activity.findViewById(R.id.rbMine).performClick();
        waitFor(() -> activity.findViewById(R.id.tvShouDanList) != null);
        activity.findViewById(R.id.tvShouDanList).performClick();
        // The 收单列表 entry in the mine tab starts QiangDanListActivity, and after switching back the
        // pending page still shows its two rows.
        assertEquals(".ui.QiangDanListActivity", started(activity));
        activity.findViewById(R.id.rbShouDan).performClick();
        RecyclerView again = tab(0);
        waitFor(() -> again.getChildCount() == 2);
    }

    @Test
    public void pendingOpensDetailWhereSubmitNeedsAddressAndPoints() {
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        host = R.id.fragmentShouDan;
        RecyclerView pending = tab(0);
        waitFor(() -> pending.getChildCount() == 2);
        row(pending, 0, R.id.button).performClick();
        // Robolectric records the intent without starting it, so the detail screen is built from
        // the intent the row click left.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> text(d, R.id.tvBlance).equals("您可用余额：1000.0"));
        d.findViewById(R.id.tvSubmit).performClick();
        // Checked right after the click, so the missing address is caught before any request is
        // sent.
        assertEquals("请选择您的收货地址", latestToast());

        addAddress("甲");
        addAddress("乙");
        // Lowers the account's points below what the order needs, so the later submit is refused
        // for balance.
        server.account("demo").point = 1000;
        d.findViewById(R.id.llAddress).performClick();
        Intent select = shadowOf(d).getNextStartedActivity();
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, select).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        // Each picker item reads the name, two spaces, the phone, a newline, then the address
        // text.
        assertEquals("乙  13900000001\npcad", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        // The picker's result is passed back by hand, because activities built separately do not
        // return results to each other.
        shadowOf(d).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("乙", text(d, R.id.tvUserName));
        d.findViewById(R.id.tvSubmit).performClick();
        waitForToast("余额不足，请先充值");
        // The refused submit leaves the first order pending.
        assertEquals(OrderRoutes.PENDING, orders.orders.get(0).status);
    }

    @Test
    public void unfreezeDropsRow() {
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        host = R.id.fragmentShouDan;
        RecyclerView frozen = tab(2);
        waitFor(() -> frozen.getChildCount() == 3);
        OrderRoutes.Order newest = orders.orders.get(14);
        // Frozen rows show the price alone in yuan, without fanyong.
        assertEquals("冻结：" + newest.price / 100.0, row(frozen, 0, R.id.tvDongJiePoint).getText());
        long point = server.account("demo").point;
        row(frozen, 0, R.id.button).performClick();
        waitForToast("解冻成功");
        waitFor(() -> frozen.getChildCount() == 2);
        assertEquals(OrderRoutes.RETURNED, newest.status);
        // Unfreezing credits price plus fanyong back to the account, and the row leaves the frozen
        // list.
        assertEquals(point + newest.price + newest.fanyong, server.account("demo").point);
    }
}
