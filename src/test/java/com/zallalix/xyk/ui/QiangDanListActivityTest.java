package com.zallalix.xyk.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.ui.fragment.ShouDanListFragment;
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
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerShouDan + ":" + pos) != null);
        ShouDanListFragment page = (ShouDanListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerShouDan + ":" + pos);
        return (RecyclerView) page.getView(R.id.recyclerView);
    }

    private TextView button(RecyclerView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.button);
    }

    @Test
    public void pagesListOrdersByStatus() {
        loginDemo();
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        RecyclerView pending = tab(0);
        waitFor(() -> pending.getChildCount() == 2);
        assertEquals("去处理", button(pending, 0).getText().toString());
        button(pending, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        OrderRoutes.Order first = orders().orders.get(0);
        assertEquals(first.id, ((OrderInfoQiang) started.getSerializableExtra(Constant.KEY_ORDER_INFO)).id);

        RecyclerView returned = tab(1);
        waitFor(() -> returned.getAdapter().getItemCount() == 11);
        OrderRoutes.Order newest = orders().orders.get(12);
        assertEquals("已返：" + (newest.price + newest.fanyong) / 100.0, button(returned, 0).getText().toString());
        returned.scrollBy(0, 10000);
        waitFor(() -> returned.getAdapter().getItemCount() == 13);
    }

    @Test
    public void unfreezeDropsRow() {
        loginDemo();
        activity = Robolectric.setupActivity(QiangDanListActivity.class);
        RecyclerView frozen = tab(2);
        waitFor(() -> frozen.getChildCount() == 3);
        OrderRoutes.Order newest = orders().orders.get(14);
        assertEquals("冻结：" + newest.price / 100.0, ((TextView) frozen.getChildAt(0).findViewById(R.id.tvDongJiePoint)).getText().toString());
        long point = server.account("demo").point;
        button(frozen, 0).performClick();
        waitForToast("解冻成功");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, frozen.getChildCount());
        assertEquals(OrderRoutes.RETURNED, newest.status);
        assertEquals(point + newest.price + newest.fanyong, server.account("demo").point);

        newest.status = OrderRoutes.FROZEN;
        orders().orders.get(13).status = OrderRoutes.RETURNED;
        button(frozen, 0).performClick();
        waitForToast("订单不存在或状态已变");
        assertEquals(2, frozen.getChildCount());
    }
}
