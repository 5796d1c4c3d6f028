package com.zallalix.xyk.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QiangDanListActivityTest extends OrderTestBase {

    private QiangDanListActivity activity;

    /** The list of the tab at pos, once the tab is selected. */
    private RecyclerView tab(int pos) {
        ((TabLayout) activity.findViewById(R.id.tabLayoutShouDan)).getTabAt(pos).select();
        String tag = "android:switcher:" + R.id.viewPagerShouDan + ":" + pos;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    private TextView row(RecyclerView list, int row, int id) {
        return (TextView) list.getChildAt(row).findViewById(id);
    }

    @Test
    public void pagesListOrdersByStatus() {
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        RecyclerView pending = tab(0);
        waitFor(() -> pending.getChildCount() == 2);
        assertEquals("去处理", row(pending, 0, R.id.button).getText());
        row(pending, 0, R.id.button).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orders.orders.get(0).id, ((OrderInfoQiang) detail.getSerializableExtra(Constant.KEY_ORDER_INFO)).id);

        RecyclerView returned = tab(1);
        waitFor(() -> returned.getAdapter().getItemCount() == 11);
        OrderRoutes.Order newest = orders.orders.get(12);
        assertEquals("已返：" + (newest.price + newest.fanyong) / 100.0, row(returned, 0, R.id.button).getText());
        returned.scrollBy(0, 10000);
        waitFor(() -> returned.getAdapter().getItemCount() == 13);
    }

    @Test
    public void unfreezeDropsRow() {
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        RecyclerView frozen = tab(2);
        waitFor(() -> frozen.getChildCount() == 3);
        OrderRoutes.Order newest = orders.orders.get(14);
        assertEquals("冻结：" + newest.price / 100.0, row(frozen, 0, R.id.tvDongJiePoint).getText());
        long point = server.account("demo").point;
        row(frozen, 0, R.id.button).performClick();
        waitForToast("解冻成功");
        waitFor(() -> frozen.getChildCount() == 2);
        assertEquals(OrderRoutes.RETURNED, newest.status);
        assertEquals(point + newest.price + newest.fanyong, server.account("demo").point);

    }
}
