/*
 * Checks for a newer client and offers it. getVersionInfo sends the installed versionCode and the
 * Android client type through ApiInterface. A dialog is shown only when three things hold: the
 * answer's versionNo is higher, the show-version flag in UserInfoManager is on, and the activity
 * isn't finishing. Its update button opens downloadUrl with a view intent. Errors and the other
 * callbacks do nothing, so a failed check shows nothing.
 */
package com.zallalix.xyk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.VersionInfo;
import com.zallalix.xyk.network.request.VersionRequest;

public class VersionUtil {

    public static final String CLIENT_TYPE_ANDROID = "1";

    /**
     * Asks the server for the newest client; a newer one is offered once while the show-version
     * flag is on.
     */
    public static void getVersionInfo(final Activity activity) {
        // The same code that is sent is used for the comparison; it is 0 when the package can't be
        // found, so any versionNo above 0 then counts as newer.
        final int versionCode = getVersionCode(activity);
        VersionRequest req = new VersionRequest();
        req.clientNo = versionCode + "";
        req.clientType = CLIENT_TYPE_ANDROID;
        HttpResultCallback<VersionInfo> callback = new HttpResultCallback<VersionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final VersionInfo info) {
                if (info.versionNo > versionCode && UserInfoManager.isShowVersion() && !activity.isFinishing()) {
                    // Cleared before the dialog shows, so later answers offer nothing while the
                    // flag stays off, even if this dialog is dismissed.
                    UserInfoManager.setIsShowVersion(false);
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本")
                            .setMessage(info.content)
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                                }
                            })
                            .setNegativeButton("以后再说", null)
                            .show();
                }
            }
        };
        ApiInterface.getVersionInfo(req, new MySubcriber<VersionInfo>(activity, callback, false, ""));
    }

    private static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
