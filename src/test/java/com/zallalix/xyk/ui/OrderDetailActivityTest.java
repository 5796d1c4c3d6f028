package com.zallalix.xyk.ui;

import android.content.Intent;
import android.widget.ListView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.ui.widget.dialog.OrderProgressDlg;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends OrderTestBase {

    private OrderRoutes.Order order;

    private OrderDetailActivity open() {
        order = orders.addOrder(demoId, OrderRoutes.PENDING, 0);
        order.price = 1999;
        order.fanyong = 200;
        OrderInfoQiang info = server.gson.fromJson(server.gson.toJson(order), OrderInfoQiang.class);
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra(Constant.KEY_ORDER_INFO, info);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tvBlance).equals("您可用余额：1000.0"));
        return activity;
    }

    @Test
    public void submitWithFirstAddressShowsProgressThenCloses() {
        addAddress("甲");
        OrderDetailActivity activity = open();
        waitFor(() -> text(activity, R.id.tvUserName).equals("甲"));
        assertEquals("￥19.99", text(activity, R.id.tvPrice));
        assertEquals("￥21.99", text(activity, R.id.tvWillBack));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderProgressDlg);
        assertEquals(OrderRoutes.RETURNED, order.status);
        assertEquals(100200, server.account("demo").point);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void submitRefusedWithoutAddressThenPickedAddressRefusedForPoints() {
        OrderDetailActivity activity = open();
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择您的收货地址", latestToast());

        addAddress("甲");
        addAddress("乙");
        server.account("demo").point = 1000;
        activity.findViewById(R.id.llAddress).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(".ui.SelectAddressActivity", select.getComponent().getShortClassName());
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, select).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        assertEquals("乙  13900000001\npcad", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("乙", text(activity, R.id.tvUserName));
        activity.findViewById(R.id.tvSubmit).performClick();
        waitForToast("余额不足，请先充值");
        assertEquals(OrderRoutes.PENDING, order.status);
    }
}
