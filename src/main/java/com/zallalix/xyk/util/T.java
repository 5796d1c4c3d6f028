package com.zallalix.xyk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the application context, so any screen or callback can show one.
 */
public class T {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void showShort(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError(Throwable e) {
        showShort(NetWorkUtil.getNetworkErrorTip(e));
    }
}
