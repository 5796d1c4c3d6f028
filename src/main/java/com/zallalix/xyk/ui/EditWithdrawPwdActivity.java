/*
 * Sets the transfer password. The click handler trims both fields, requires each to be non-empty
 * and the two to be equal, then sends the password in an EditWithdrawPwdRequest. On success it
 * marks the cached user as having a password and closes. Later screens that read UserInfoManager
 * then see isSetWithdrawpassword as 1 without another call to the server.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.request.EditWithdrawPwdRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

/**
 * 设置转账密码
 */
public class EditWithdrawPwdActivity extends BaseTopActivity implements View.OnClickListener {
    private EditText etPassword;
    private EditText etPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_withdraw_pwd);
        initTopBar("设置转账密码");
        etPassword = (EditText) getView(R.id.etPassword);
        etPasswordAgain = (EditText) getView(R.id.etPasswordAgain);
        getView(R.id.btnSure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = etPassword.getText().toString().trim();
        String again = etPasswordAgain.getText().toString().trim();
        // Checks run in order: empty first field, empty second field, then mismatch. Each one
        // shows a single tip and stops.
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入新转账密码");
            return;
        }
        if (TextUtils.isEmpty(again)) {
            T.showShort("请再次输入新转账密码");
            return;
        }
        // The values are compared after trimming, so "abc " and "abc" count as equal, and the
        // trimmed value is the one sent.
        if (!password.equals(again)) {
            T.showShort("两次输入的密码不一致");
            return;
        }
        EditWithdrawPwdRequest req = new EditWithdrawPwdRequest();
        req.withdrawPassword = password;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(EditWithdrawPwdActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                // Reads the stored user, sets the flag on that same object and writes it back, so
                // its other fields are written back unchanged.
                UserInfo userInfo = UserInfoManager.getUserInfo(EditWithdrawPwdActivity.this);
                userInfo.isSetWithdrawpassword = 1;
                UserInfoManager.saveUserInfo(EditWithdrawPwdActivity.this, userInfo);
                T.showShort("设置成功");
                finish();
            }
        };
        // Passes an empty message string where the other screens give a wait text.
        MySubcriber<String> s = new MySubcriber<String>(this, callback, true, "");
        ApiInterface.editWithdrawPwd(req, s);
    }
}
