package com.zallalix.xyk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.ui.widget.dialog.OrderProgressDlg;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends OrderTestBase {

    private OrderRoutes.Order order;

    private OrderDetailActivity open() {
        loginDemo();
        order = orders().addOrder(demoId(), OrderRoutes.PENDING, 0);
        order.price = 1999;
        order.fanyong = 200;
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra(Constant.KEY_ORDER_INFO, asApp(order));
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void submitWithFirstAddressShowsProgressThenCloses() {
        addAddress("甲");
        addAddress("乙");
        OrderDetailActivity activity = open();
        waitFor(() -> text(activity, R.id.tvBlance).equals("您可用余额：1000.0"));
        waitFor(() -> text(activity, R.id.tvUserName).equals("甲"));
        assertEquals("广东广州天河一号", text(activity, R.id.tvAdress));
        assertEquals("￥19.99", text(activity, R.id.tvPrice));
        assertEquals("￥21.99", text(activity, R.id.tvWillBack));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderProgressDlg);
        assertEquals(OrderRoutes.RETURNED, order.status);
        assertEquals(100200, server.account("demo").point);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tvClose).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void submitRefusedWithoutAddressOrPoints() {
        OrderDetailActivity activity = open();
        waitFor(() -> text(activity, R.id.tvBlance).startsWith("您可用余额"));
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择您的收货地址", latestToast());

        addAddress("甲");
        server.account("demo").point = 1000;
        activity.findViewById(R.id.llAddress).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), started.getComponent().getClassName());
        OrderIndexInfo.Addresses picked = new OrderIndexInfo.Addresses();
        picked.id = 100;
        picked.userName = "丙";
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(Constant.KEY_SELECT_ADDRESS, picked));
        assertEquals("丙", text(activity, R.id.tvUserName));
        activity.findViewById(R.id.tvSubmit).performClick();
        waitForToast("余额不足，请先充值");
        assertEquals(OrderRoutes.PENDING, order.status);
        assertFalse(activity.isFinishing());
    }
}
