/*
 * Recharge form where the user enters the transfer account holder's real name and an amount;
 * tapping OK checks both against limits fetched at startup and then opens RechargeSecondActivity.
 * init starts two requests. One loads the allowed amount range and time window into point_min,
 * point_max, begin_time and end_time; the other loads the transfer accounts into infos. onClick
 * relies on both responses. On success it passes the first account, the name and the amount text
 * on as intent extras and finishes this screen.
 */
package com.zallalix.xyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RechargeAccountInfo;
import com.zallalix.xyk.network.bean.RechargeTipInfo;
import com.zallalix.xyk.network.request.AccountListRequest;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.ViewUtil;

import java.util.List;

public class RechargeFirstActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText edRealName, edPoint;

    /**
     * Stays null until the account list response arrives; until then onClick treats the transfer
     * information as missing.
     */
    private List<RechargeAccountInfo> infos;

    private String end_time, begin_time;

    /**
     * Limits are in hundredths of the entered amount. Both stay 0 until the tip response arrives,
     * so before then any positive amount fails the upper-bound check.
     */
    private int point_max, point_min;

    /**
     * Set to true when the tip request fails and back to false when a request completes. A click
     * made before any response therefore passes this check and is stopped by the zero limits
     * instead.
     */
    private boolean getRechargeTipFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_first);
        init();
    }

    private void init() {
        initTopBar("充值");
        edRealName = (EditText) getView(R.id.edRealName);
        edPoint = (EditText) getView(R.id.edPoint);
        getView(R.id.btnOK).setOnClickListener(this);
        getRechargeTipInfo();
        loadAccountList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOK:
                if(ViewUtil.checkEditEmpty(edRealName, "请填写转账卡号真实姓名") || ViewUtil.checkEditEmpty(edPoint, "请填写充值金额")){
                    break;
                }
                if(infos == null){
                    T.showShort("转账信息为空");
                    break;
                }
                if(getRechargeTipFail){//获取充值信息失败
                    T.showShort("获取充值信息失败，请返回重新获取");
                    break;
                }
                //充值金额是否在可充值范围内
                double point;
                // Non-numeric text such as "12a" throws here and gets the same toast as an empty
                // field.
                try {
                    point = Double.valueOf(edPoint.getText().toString().trim());
                } catch (NumberFormatException e) {
                    T.showShort("请填写充值金额");
                    break;
                }
                // The check compares exact decimals, so a point_min of 1050 means 10.5, while the
                // message uses integer division and prints that limit as 10.
                if(point < point_min / 100.0){
                    T.showShort("单笔最小充值金额" + point_min / 100);
                    break;
                }
                if(point > point_max / 100.0){
                    T.showShort("单笔最高充值金额" + point_max / 100);
                    break;
                }
                //当前时间是否在可充值时间范围内
                if(DateUtil.timeCompare(DateUtil.getCurrHourMin(), begin_time) == 3){
                    T.showShort("充值时间为" + begin_time + "-" + end_time);
                    break;
                }
                if(DateUtil.timeCompare(DateUtil.getCurrHourMin(), end_time) == 1){
                    T.showShort("充值时间为" + begin_time + "-" + end_time);
                    break;
                }
                if(infos.size() > 0) {
                    // finish() only marks this activity to close, so the startActivity below still
                    // runs and the form does not stay on the back stack. The amount is passed as
                    // the trimmed text, not as the parsed double.
                    finish();
                    String realName = edRealName.getText().toString().trim();
                    Intent it = new Intent(this, RechargeSecondActivity.class);
                    it.putExtra("data", infos.get(0));
                    it.putExtra("realName", realName);
                    it.putExtra("point", edPoint.getText().toString().trim());
                    startActivity(it);
                }else {
                    T.showShort("暂无转账信息");
                }
                break;
        }
    }

    /**
     * 加载转账账户列表
     */
    public void loadAccountList() {
        AccountListRequest req = new AccountListRequest();
        req.type = "1";
        HttpResultCallback<List<RechargeAccountInfo>> callback = new HttpResultCallback<List<RechargeAccountInfo>>() {

            @Override
            public void onStart() {}

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                Toast.makeText(RechargeFirstActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<RechargeAccountInfo> data) {
                infos = data;
            }
        };
        MySubcriber s = new MySubcriber<>(this, callback, false, "加载中");
        ApiInterface.getAccountList(req, s);
    }

    /**
     * 加载充值限制（金额范围与充值时间段）
     */
    private void getRechargeTipInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<RechargeTipInfo> callback = new HttpResultCallback<RechargeTipInfo>() {

            @Override
            public void onStart() {}

            @Override
            public void onCompleted() {
                getRechargeTipFail = false;
            }

            @Override
            public void onError(Throwable e) {
                getRechargeTipFail = true;
                Toast.makeText(RechargeFirstActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(RechargeTipInfo rechargeTipInfo) {
                point_max = rechargeTipInfo.point_max;
                point_min = rechargeTipInfo.point_min;
                end_time = rechargeTipInfo.end_time;
                begin_time = rechargeTipInfo.begin_time;
                // The amount field shows the range once the limits arrive, using the same integer
                // division as the error messages.
                edPoint.setHint("请填写充值金额("+point_min/100 + "-" + point_max/100+")");
            }
        };
        MySubcriber<RechargeTipInfo> s = new MySubcriber<>(this, callback, true, "加载数据");
        ApiInterface.getRechargeTip(req, s);
    }
}
