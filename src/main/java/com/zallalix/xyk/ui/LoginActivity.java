/*
 * Reads the account and password, stops on the first empty one, and posts both trimmed in a
 * LoginRequest. The server replies with a UserInfo. onNext stores it through UserInfoManager
 * before closing, so the token it holds is in place for the screen that resumes next. Errors only
 * show a toast, leaving the fields filled for another try.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.request.LoginRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.ViewUtil;

/**
 * Logs in with account and password, saves the user with its token and closes.
 */
public class LoginActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText etAccount, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTopBar("登录");
        etAccount = (EditText) getView(R.id.etAccount);
        etPassword = (EditText) getView(R.id.etPassword);
        getView(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Account is checked before password, so when both are empty only the account tip shows.
        if (ViewUtil.checkEditEmpty(etAccount, "请输入账号") || ViewUtil.checkEditEmpty(etPassword, "请输入密码")) {
            return;
        }
        LoginRequest req = new LoginRequest();
        req.account = etAccount.getText().toString().trim();
        // The password is trimmed too, so spaces typed at either end of it are never sent.
        req.password = etPassword.getText().toString().trim();
        HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LoginActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Saving happens before finish, so the caller can read the logged-in user when it
                // resumes.
                UserInfoManager.saveUserInfo(LoginActivity.this, userInfo);
                T.showShort("登录成功");
                finish();
            }
        };
        ApiInterface.login(req, new MySubcriber<UserInfo>(this, callback, true, "登录中"));
    }
}
