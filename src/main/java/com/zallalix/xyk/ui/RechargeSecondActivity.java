/*
 * Receives the chosen RechargeAccountInfo under the extra data, plus the strings realName and
 * point from the previous step, and shows them as labelled lines. The amount arrives as text in
 * yuan and leaves in hundredths. Success shows a toast and closes; failure shows a network tip and
 * stays.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RechargeAccountInfo;
import com.zallalix.xyk.network.request.RechargeRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.T;

/**
 * Second recharge step: shows the account to transfer to, the payer's real name and the amount,
 * and 确认 submits the recharge.
 */
public class RechargeSecondActivity extends BaseTopActivity implements View.OnClickListener {

    private RechargeAccountInfo info;
    private String realName, point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_second);
        initTopBar("充值");
        // info, realName and point must all be in the intent. info is read straight away to fill
        // the labels.
        info = (RechargeAccountInfo) getIntent().getSerializableExtra("data");
        realName = getIntent().getStringExtra("realName");
        point = getIntent().getStringExtra("point");
        setText(R.id.tvBankName, "开户银行：" + info.bankName);
        setText(R.id.tvAccountNo, "收款账号：" + info.accountNo);
        setText(R.id.tvAccountName, "收款人：" + info.accountName);
        setText(R.id.tvRealName, "转账人：" + realName);
        setText(R.id.tvPoint, "充值金额：" + point + "元");
        getView(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RechargeRequest req = new RechargeRequest();
        // The server is told which account by its id, not by the bank details shown on screen.
        req.accountId = info.id;
        req.realName = realName;
        // Converts yuan to hundredths, rounded to the nearest. "1.15" times 100 is
        // 114.99999999999999 as a double: a plain cast would give 114, while Math.round gives 115.
        // Non-numeric text makes Double.valueOf throw NumberFormatException.
        req.point = (int) Math.round(Double.valueOf(point) * 100);
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                T.showNetworkError(e);
            }

            @Override
            public void onNext(String s) {
                T.showShort("提交成功，请等待确认");
                finish();
            }
        };
        MySubcriber<String> s = new MySubcriber<>(this, callback, true, "提交中");
        ApiInterface.recharge(req, s);
    }
}
