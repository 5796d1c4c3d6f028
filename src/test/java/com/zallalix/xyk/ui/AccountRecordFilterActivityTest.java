package com.zallalix.xyk.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.widget.IRecyclerView.IRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import standin.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountRecordFilterActivityTest extends AppTestBase {

    private static final long DAY = 24 * 3600 * 1000L;
    private AccountRecordFilterActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void pick(int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        RecyclerView list = Lists.list(activity.findViewById(R.id.rvData));
        return list.getAdapter().getItemCount() - 1;
    }

    /** Clears the demo's account changes and gives it the given points, newest last. */
    private AccountRoutes changes(int demo, long time, int... points) {
        AccountRoutes routes = AccountRoutes.of(server);
        routes.changes.remove(demo);
        for (int p : points) {
            routes.addChange(demo, p, "抢红包", time);
        }
        return routes;
    }

    @Test
    public void todaysChangesThenTheChosenDays() {
        int demo = loginDemo().id;
        changes(demo, System.currentTimeMillis(), -1000, 350).addChange(demo, 20000, "充值", System.currentTimeMillis() - DAY);
        activity = Robolectric.buildActivity(AccountRecordFilterActivity.class).setup().get();
        waitFor(() -> text(R.id.tvCount).equals("小计：2笔"));
        assertEquals("盈亏：-6.50", text(R.id.tvYingKui));

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        pick(R.id.tvStartTime, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> text(R.id.tvCount).equals("小计：3笔"));
        assertEquals("盈亏：193.50", text(R.id.tvYingKui));
        assertEquals(3, rows());
    }

    @Test
    public void pagesOfTwentySumAllLoadedRowsAndDatesAreChecked() {
        int demo = loginDemo().id;
        int[] points = new int[25];
        Arrays.fill(points, 100);
        points[0] = -500;
        changes(demo, System.currentTimeMillis(), points);
        activity = Robolectric.buildActivity(AccountRecordFilterActivity.class).setup().get();
        waitFor(() -> text(R.id.tvCount).equals("小计：20笔"));
        assertEquals("盈亏：20.00", text(R.id.tvYingKui));

        Lists.pullUp(activity.findViewById(R.id.rvData));
        waitFor(() -> text(R.id.tvCount).equals("小计：25笔"));
        assertEquals("盈亏：19.00", text(R.id.tvYingKui));
        assertEquals(25, rows());
        // The short page ended paging: no 加载中... row, no request for page 3.
        IRecyclerView rvData = activity.findViewById(R.id.rvData);
        Lists.pullUp(rvData);
        assertEquals(View.GONE, rvData.getLoadMoreFooterView().getVisibility());

        pick(R.id.tvStartTime, 2001, 0, 2);
        pick(R.id.tvEndTime, 2001, 0, 1);
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("结束时间不能小于开始时间", latestToast());

        pick(R.id.tvEndTime, 2001, 0, 3);
        activity.findViewById(R.id.btnSearch).performClick();
        waitForToast("暂无数据");
        waitFor(() -> rows() == 0);
    }
}
