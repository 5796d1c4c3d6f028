/*
 * Drives the 抢单 tab of the main screen: loading its figures, starting order polling, and the cases
 * where a missing address, a tap on end or a low balance stops an order. Each test seeds addresses
 * or order state through the base class, opens the tab and taps start, then advances the main
 * looper in two-second steps so polling can run. It watches dialogs, toasts, started screens and
 * the server's orders, polls and balances.
 */
package com.zallalix.xyk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zallalix.xyk.MainActivity;
import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.widget.dialog.OrderProgressDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class QiangDanFragmentTest extends OrderTestBase {

    private MainActivity a;

    /** The 抢单 tab, once its figures have loaded; then a tap on start. */
    private void openTabAndStart() {
        a = openMain(R.id.rbQiangDan);
        // The commission text fills only once the tab's figures arrive, so a non-empty value marks
        // the load as done.
        waitFor(() -> a.findViewById(R.id.tvYongJinBili) != null && text(a, R.id.tvYongJinBili).length() > 0);
        a.findViewById(R.id.btnOrderStart).performClick();
    }

    /** The latest dialog's title, after a tap on its 确认. */
    private String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Callers compare this title to tell which dialog the tap answered.
        return shadowOf(dialog).getTitle().toString();
    }

    private void idle2s() {
        // Moves the main looper's clock 2 seconds ahead and runs any delayed work that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void statsThenNoAddressLeadsToAddAddressSeenOnReturn() {
        openTabAndStart();
        assertEquals("佣金5.0%", text(a, R.id.tvYongJinBili));
        // With no address saved, start asks for one, and confirming opens the add-address form.
        assertEquals("您尚未提交收货地址，请先提交", confirm());
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(".ui.AddAddressActivity", add.getComponent().getShortClassName());
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        for (int id : new int[]{R.id.etUserName, R.id.etMobile, R.id.etProvince, R.id.etCity, R.id.etArea, R.id.etDetail}) {
            ((EditText) form.findViewById(id)).setText(id == R.id.etArea ? " " : "王");
        }
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入区县", latestToast());
        ((EditText) form.findViewById(R.id.etArea)).setText("南山");
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);

        // Freezes the first order on the server; pausing and resuming then makes the tab reload
        // its figures, and its frozen count must read 3.
        orders.orders.get(0).status = OrderRoutes.FROZEN;
        main.pause().resume();
        waitFor(() -> text(a, R.id.tvDongJieCount).equals("3次"));
        a.findViewById(R.id.btnOrderStart).performClick();
        // The form has saved an address, so start now goes on to polling, seen as an entry for
        // demo in the server's polls.
        waitFor(() -> orders.polls.containsKey(demoId));
    }

    @Test
    public void startPollsUntilOrderArrivesThenSubmitIt() {
        addAddress("甲");
        openTabAndStart();
        waitFor(() -> a.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        // Each check advances 2 seconds, until polling yields an order and its detail screen is
        // started.
        waitFor(() -> {
            idle2s();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        assertNull(latestToast());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(".ui.OrderDetailActivity", detail.getComponent().getShortClassName());
        // The button is back to its idle text once the order has been handed over.
        assertEquals("自动抢单", text(a, R.id.btnOrderStart));

        OrderRoutes.Order order = orders.orders.get(orders.orders.size() - 1);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The payback is price plus commission, in points over 100; for a price of 5000 and a
        // fanyong of 250 it reads ￥52.5.
        assertEquals("￥" + (order.price + order.fanyong) / 100.0, text(d, R.id.tvWillBack));
        waitFor(() -> text(d, R.id.tvUserName).equals("甲"));
        d.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderProgressDlg);
        // Submitting returns the order and credits demo with fanyong on top of its 100000.
        assertEquals(OrderRoutes.RETURNED, order.status);
        assertEquals(100000 + order.fanyong, server.account("demo").point);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        waitFor(d::isFinishing);
    }

    @Test
    public void orderAfterAReloadWithoutAddresses() {
        addAddress("甲");
        openTabAndStart();
        waitFor(() -> a.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        // From here on the index reply is an empty map, so the refresh below leaves the tab with
        // no figures and no addresses.
        server.route("getOrderIndex", (req, user) -> new HashMap<>());
        Lists.pullDown(a.findViewById(R.id.xrefreshview));
        // An empty reply shows a commission of 0.0%.
        waitFor(() -> text(a, R.id.tvYongJinBili).equals("佣金0.0%"));
        // Polling still runs, but the order now stops on the missing address with a toast and
        // opens no screen.
        waitFor(() -> {
            idle2s();
            return "收货地址为空".equals(latestToast());
        });
        assertNull(started(a));
    }

    @Test
    public void endStopsPollingAndLowPointsAskToRecharge() {
        addAddress("甲");
        openTabAndStart();
        // an end before the start's reply holds: no polling begins when the reply comes
        Dialog starting = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btnOrderEnd).performClick();
        waitFor(() -> !starting.isShowing());
        idle2s();
        assertEquals(View.GONE, a.findViewById(R.id.tvTip).getVisibility());
        a.findViewById(R.id.btnOrderStart).performClick();
        waitFor(() -> a.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btnOrderEnd).performClick();
        // End removes demo's entry from the server's polls, and four more seconds must start no
        // screen.
        waitFor(() -> !orders.polls.containsKey(demoId));
        idle2s();
        idle2s();
        assertNull(started(a));

        // With 100 points, start is refused: the button keeps its idle text and a dialog asks for
        // a recharge, whose confirm opens RechargeFirstActivity.
        server.account("demo").point = 100;
        a.findViewById(R.id.btnOrderStart).performClick();
        waitFor(() -> text(a, R.id.btnOrderStart).equals("自动抢单"));
        assertEquals("余额不足100，请先充值", confirm());
        assertEquals(".ui.RechargeFirstActivity", started(a));
    }
}
