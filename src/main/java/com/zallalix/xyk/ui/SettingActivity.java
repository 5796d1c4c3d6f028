/*
 * The screen's only action is on tvLogout. Tapping it removes the stored user through
 * UserInfoManager, reports RESULT_OK and closes. The caller can thus tell a logout from a plain
 * back press, which leaves the result unset.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.ui.base.BaseTopActivity;

/**
 * Settings: 退出登录 clears the user and returns RESULT_OK.
 */
public class SettingActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTopBar("设置");
        getView(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoManager.clearUserInfo(SettingActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
