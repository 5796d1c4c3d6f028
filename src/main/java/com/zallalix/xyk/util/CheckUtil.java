/*
 * Opens the online-service web page whose URL UserInfoManager holds. With a null or empty URL it
 * returns without starting a screen; otherwise it starts WebLoadActivity with the title and the
 * URL as extras.
 */
package com.zallalix.xyk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.ui.WebLoadActivity;

public class CheckUtil {

    /**
     * Opens the online-service page the server gave with the login (dailiLive800).
     */
    public static void startCusSvrLive800(Activity activity) {
        String url = UserInfoManager.getDailiLive800();
        if (TextUtils.isEmpty(url)) {
            T.showShort("暂无在线客服");
            return;
        }
        Intent it = new Intent(activity, WebLoadActivity.class);
        it.putExtra("params_title", "在线客服");
        it.putExtra("params_url", url);
        activity.startActivity(it);
    }
}
