/*
 * Collects a name, mobile, province, city, area and detail from six fields, then posts them as an
 * AddAddressRequest. The click handler is the only path. It stops at the first empty field, builds
 * the request from the trimmed text, and on a successful reply shows a toast and finishes. An
 * error shows a network tip and leaves the screen open with its input, so the user can retry.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.request.AddAddressRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.ViewUtil;

/**
 * Saves a delivery address on the server and closes; every field is required.
 */
public class AddAddressActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText etUserName, etMobile, etProvince, etCity, etArea, etDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initTopBar("添加收货地址");
        etUserName = (EditText) getView(R.id.etUserName);
        etMobile = (EditText) getView(R.id.etMobile);
        etProvince = (EditText) getView(R.id.etProvince);
        etCity = (EditText) getView(R.id.etCity);
        etArea = (EditText) getView(R.id.etArea);
        etDetail = (EditText) getView(R.id.etDetail);
        getView(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The || chain stops at the first field that checkEditEmpty flags, in top-to-bottom order,
        // so the fields after it are not checked on that tap.
        if (ViewUtil.checkEditEmpty(etUserName, "请输入收货人")
                || ViewUtil.checkEditEmpty(etMobile, "请输入手机号码")
                || ViewUtil.checkEditEmpty(etProvince, "请输入省份")
                || ViewUtil.checkEditEmpty(etCity, "请输入城市")
                || ViewUtil.checkEditEmpty(etArea, "请输入区县")
                || ViewUtil.checkEditEmpty(etDetail, "请输入详细地址")) {
            return;
        }
        AddAddressRequest req = new AddAddressRequest();
        req.userName = etUserName.getText().toString().trim();
        req.mobile = etMobile.getText().toString().trim();
        req.province = etProvince.getText().toString().trim();
        req.city = etCity.getText().toString().trim();
        req.area = etArea.getText().toString().trim();
        req.detail = etDetail.getText().toString().trim();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the activity stays open with the typed values, so tapping save again
                // resends them.
                Toast.makeText(AddAddressActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                T.showShort("保存成功");
                // The screen closes only after success, so a failed save never discards what the
                // user typed.
                finish();
            }
        };
        // Each tap sends a new request. The callback captures this activity for its toasts and for
        // finish.
        ApiInterface.addAddress(req, new MySubcriber<String>(this, callback, true, "保存中"));
    }
}
