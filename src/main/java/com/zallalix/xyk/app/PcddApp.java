/*
 * onCreate does all the work on the main thread. It publishes the application as a static context,
 * initialises helpers and loads the host once, then uses the handler as a timer: each PING_IP
 * message reloads the host and posts the next one. Clearing red-packet logs repeats the same way,
 * because clearTakeRedLog posts its own CHECK_TAKE_LOG follow-up. Activities join oList through
 * addActivity_ and are finished one at a time or all together.
 */
package com.zallalix.xyk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.lidroid.xutils.exception.DbException;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.util.HostUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.wechatutil.utils.GlobalConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a static application context, reloads the host on a timer, clears expired red-packet logs
 * at startup and every 15 minutes after, and keeps a list of activities.
 */
public class PcddApp extends Application {

    /**
     * Null until onCreate assigns it; the PING_IP branch of the handler reads it.
     */
    public static Context applicationContext;
    public static final String APP_KEY = "xyk";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String PKG_NAME = "com.zallalix.xyk";

    private List<Activity> oList = new ArrayList<Activity>();
    public static final int PING_IP = 123;
    public static final int RECOMMEND_STOREGE = 122;
    public static final int CHECK_LOGIN = 124;
    public static final int CHECK_TAKE_LOG = 125;
    private boolean isCheckingLogin = false;

    /**
     * Created during Application construction on the main thread, so messages run on the main
     * looper. PING_IP and CHECK_TAKE_LOG are acted on here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PING_IP:
                    HostUtil.loadHost(applicationContext);
                    // 10 * 60 * 1000 = 600,000 ms; because each PING_IP posts the next one, the
                    // host reloads every ten minutes for as long as the process lives.
                    handler.sendEmptyMessageDelayed(PING_IP, 10 * 60 * 1000);
                    break;
                case CHECK_TAKE_LOG:
                    // Nothing is rescheduled here, because clearTakeRedLog posts the next
                    // CHECK_TAKE_LOG itself.
                    clearTakeRedLog();
                    break;
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        GlobalConfig.setAppContext(this);
        T.init(this);

        HostUtil.loadHost(this);

        // The first load has just run synchronously, so the timed reload starts ten minutes later.
        handler.sendEmptyMessageDelayed(PING_IP, 10 * 60 * 1000);

        if (isMainProcess()) {
            // Init runs only in the process named after the package.
            OpenInstall.init(this);
        }


        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取应用被安装前所在渠道，匹配成功率高
                appData.getChannel();
                //获取自定义字符串，匹配成功率低，渠道统计优先级更高
                appData.getData();
                // Only the toString of appData is logged; the channel and data values read above
                // are not kept.
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
            }
        });

        // Clears stale logs at launch and, through the message it posts, starts the 15-minute
        // cycle.
        clearTakeRedLog();
    }

    public boolean isMainProcess() {
        // Finds the running-process entry whose pid matches this process and compares its name
        // with the package name. The main process has exactly that name. If no entry matches, the
        // result is false.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    /**
     * 获取正在运行的app的包名
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        // Exceptions are swallowed for each entry; if getApplicationInfo throws for the matching
        // pid, the break is skipped, processName stays null and null is returned.
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    private void checkLogin() {

        BaseRequest req = new BaseRequest();
        // Both error and success post CHECK_LOGIN five seconds later.
        HttpResultCallback callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handler.sendEmptyMessageDelayed(CHECK_LOGIN, 5 * 1000);
            }

            @Override
            public void onNext(String bean) {
                handler.sendEmptyMessageDelayed(CHECK_LOGIN, 5 * 1000);
            }
        };

        MySubcriber<String> subscriber = new MySubcriber<>(this, callback, false, "");
        // The request, and with it the 5-second follow-up, is sent only when the user is logged
        // in.
        if (UserInfoManager.isLogin(this)) {
            ApiInterface.checkUserLogin(req, subscriber);
        }

    }

    public void addActivity_(Activity activity) {

        if (!oList.contains(activity)) {
            oList.add(activity);
        }
    }

    public void removeActivity_(Activity activity) {
        // Untracked activities are left running; tracked ones are removed and finished.
        if (oList.contains(activity)) {
            oList.remove(activity);
            activity.finish();
        }
    }

    public void removeALLActivity_() {
        for (Activity activity : oList) {
            activity.finish();
        }
    }




    private void clearTakeRedLog() {
        try {
            List<TakeRedpacketLog> data = DBManager.getInstance().getDB().findAll(com.zallalix.xyk.network.bean.TakeRedpacketLog.class);
            if (data != null && data.size() != 0) {
                long currentTime = System.currentTimeMillis();
                // Walks from the last row back. If that last row is older than 15 minutes (900,000
                // ms), the whole table is wiped and the loop stops; otherwise each older row is
                // deleted by itself. Example: if the last row was saved 600,000 ms ago and an
                // earlier row 1,200,000 ms ago, only the earlier row is deleted.
                for (int i = data.size() - 1; i >= 0; i--) {
                    TakeRedpacketLog take = data.get(i);
                    long saveTime = take.getSaveTime();
                    if (i == data.size() - 1 && currentTime - saveTime > 15 * 60 * 1000) {
                        DBManager.getInstance().getDB().deleteAll(com.zallalix.xyk.network.bean.TakeRedpacketLog.class);
                        break;
                    }
                    if (currentTime - saveTime > 15 * 60 * 1000) {
                        DBManager.getInstance().getDB().delete(take);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so a DbException still leaves the 15-minute cycle running; 15 * 60
        // * 1000 = 900,000 ms.
        handler.sendEmptyMessageDelayed(CHECK_TAKE_LOG, 15 * 60 * 1000);
    }

}
