/*
 * Keeps the Context passed to setAppContext in a static field.
 */
package com.zallalix.xyk.wechatutil.utils;

import android.content.Context;

public class GlobalConfig {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
