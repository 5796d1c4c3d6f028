package com.zallalix.xyk.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.ui.LoginActivity;
import com.zallalix.xyk.util.T;

/**
 * Passes the click on to the listener when logged in, else asks the user to log in.
 */
public class OnLoginClickListener implements View.OnClickListener {

    private Activity activity;
    private View.OnClickListener listener;

    public OnLoginClickListener(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (UserInfoManager.isLogin(activity)) {
            listener.onClick(v);
        } else {
            T.showShort("您当前未登录，请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
