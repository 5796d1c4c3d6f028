/*
 * Stand-in for the OpenInstall SDK (an install-attribution service, not served by any registry and
 * not rebuilt here): init does nothing, and getInstall reports an install with no channel and no
 * data, as the service does for an app that was not installed through one of its links.
 */
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData("", ""));
    }
}
