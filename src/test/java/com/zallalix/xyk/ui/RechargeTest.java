/*
 * Walks through the two-step recharge in Robolectric. RechargeFirstActivity checks the name, the
 * amount, the time window and that a receiving account exists, then starts RechargeSecondActivity.
 * Confirming on the second screen sends the recharge to the server, and RechargeRecordActivity
 * then lists it. open waits for both the amount limits and the account list before a test submits,
 * and submit returns the latest toast, so each rule is checked with one equality. Amounts are
 * typed in yuan and stored in hundredths, so 100.5 becomes 10050.
 */
package com.zallalix.xyk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AccountRoutes;

import static com.zallalix.xyk.ui.Lists.rows;
import static com.zallalix.xyk.ui.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTestBase {

    /**
     * Returns a fresh first step whose limits and accounts have both loaded; the limits appear as
     * a range such as 10-50000 in the amount hint.
     */
    private RechargeFirstActivity open() {
        RechargeFirstActivity activity = Robolectric.buildActivity(RechargeFirstActivity.class).setup().get();
        EditText edPoint = activity.findViewById(R.id.edPoint);
        waitFor(() -> edPoint.getHint().toString().contains("-"));
        // The account list loads beside the limits: 转账信息为空 until it arrives.
        waitFor(() -> !"转账信息为空".equals(submit(activity, "张三", "0")));
        return activity;
    }

    /**
     * Fills both fields, presses OK and returns the toast that this produced, which is how each
     * rule's refusal is read.
     */
    private String submit(RechargeFirstActivity activity, String name, String point) {
        ((EditText) activity.findViewById(R.id.edRealName)).setText(name);
        ((EditText) activity.findViewById(R.id.edPoint)).setText(point);
        activity.findViewById(R.id.btnOK).performClick();
        return latestToast();
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeGoesThroughTheSecondStepIntoTheRecords() {
        int demo = loginDemo().id;
        RechargeFirstActivity first = open();
        assertEquals("请填写充值金额(10-50000)", ((EditText) first.findViewById(R.id.edPoint)).getHint().toString());
        submit(first, "张三", "100.5");
        Intent it = shadowOf(first).getNextStartedActivity();
        // The first step finishes itself once it starts the second.
        assertTrue(first.isFinishing());

        RechargeSecondActivity second = Robolectric.buildActivity(RechargeSecondActivity.class, it).setup().get();
        assertEquals("收款账号：6222020200112233445", shown(second, R.id.tvAccountNo));
        assertEquals("转账人：张三", shown(second, R.id.tvRealName));
        assertEquals("充值金额：100.5元", shown(second, R.id.tvPoint));
        second.findViewById(R.id.btnOK).performClick();
        waitForToast("提交成功，请等待确认");
        assertTrue(second.isFinishing());
        // Stored in hundredths, so 100.5 yuan is 10050.
        assertEquals(10050, AccountRoutes.of(server).recharges.get(demo).get(0).get("point"));

        View list = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get().findViewById(R.id.xrefreshview);
        // Three rows with the newest first: the new request is pending, followed by two older
        // ones.
        waitFor(() -> rows(list) == 3);
        assertEquals("100.5 待确认", text(list, 0, R.id.tvRechargeFee) + " " + text(list, 0, R.id.tvRechargeStatus));
        assertEquals("未到账", text(list, 1, R.id.tvRechargeStatus));
        assertEquals("200.0 成功", text(list, 2, R.id.tvRechargeFee) + " " + text(list, 2, R.id.tvRechargeStatus));
    }

    @Test
    public void rechargeChecks() {
        loginDemo();
        RechargeFirstActivity activity = open();
        // A name made of one space counts as empty.
        assertEquals("请填写转账卡号真实姓名", submit(activity, " ", "100"));
        assertEquals("请填写充值金额", submit(activity, "张三", ""));
        // A lone point is refused as no amount, the same as an empty field.
        assertEquals("请填写充值金额", submit(activity, "张三", "."));
        // Both bounds are checked: 9.99 is under 10 and 50000.01 is over 50000.
        assertEquals("单笔最小充值金额10", submit(activity, "张三", "9.99"));
        assertEquals("单笔最高充值金额50000", submit(activity, "张三", "50000.01"));

        AccountRoutes routes = AccountRoutes.of(server);
        routes.tip.put("begin_time", "23:59");
        routes.tip.put("end_time", "00:00");
        // A fresh screen is opened after each server change, because the window and the accounts
        // are read when the screen opens.
        assertEquals("充值时间为23:59-00:00", submit(open(), "张三", "100"));

        routes.tip.put("begin_time", "00:00");
        routes.tip.put("end_time", "23:59");
        routes.rechargeAccounts.clear();
        assertEquals("暂无转账信息", submit(open(), "张三", "100"));
        // None of the refused submits on the first screen started the second step.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
