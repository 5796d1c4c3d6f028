/*
 * Chooses the server address that calls go to. loadHost reads the list and makes sure host is one
 * of its entries right away. It then measures every entry with ping on an IO thread. Back on the
 * main thread, it moves host to the quickest reachable entry and stores all the measurements
 * through UserInfoManager.setPingList. host is one static field read by getHost and written by
 * setHost and loadHost, so until measuring ends it holds the earlier value or the first entry.
 */
package com.zallalix.xyk.util;

import android.content.Context;
import android.text.TextUtils;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.HostInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps the server addresses and the one that calls go to. The addresses are the "hosts" setting
 * (comma separated), else the host_list resource; each one is measured and the fastest becomes
 * the current host.
 */
public class HostUtil {

    public static final String PREFS = "host";
    public static final String KEY_HOSTS = "hosts";
    private static final int TIMEOUT = 3000;

    /**
     * Null until the first loadHost or setHost; written on the main thread by loadHost's
     * subscriber.
     */
    private static String host;

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    public static void loadHost(Context context) {
        String setting = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_HOSTS, "");
        final List<String> hosts = TextUtils.isEmpty(setting)
                ? Arrays.asList(context.getResources().getStringArray(R.array.host_list))
                : Arrays.asList(setting.split(","));
        // A host set earlier survives a reload while it is still listed; with a and b listed and
        // host c, host becomes a.
        if (host == null || !hosts.contains(host)) {
            host = hosts.get(0);
        }
        Observable.fromCallable(new Callable<List<HostInfo>>() {
            @Override
            public List<HostInfo> call() {
                List<HostInfo> infos = new ArrayList<>();
                for (String h : hosts) {
                    infos.add(new HostInfo(h, ping(h)));
                }
                return infos;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<HostInfo>>() {
            @Override
            public void call(List<HostInfo> infos) {
                HostInfo fastest = null;
                for (HostInfo info : infos) {
                    // A ping of -1 means unreachable and is skipped; only a strictly smaller ping
                    // replaces the pick, so pings 40, -1, 40 keep the first entry.
                    if (info.ping >= 0 && (fastest == null || info.ping < fastest.ping)) {
                        fastest = info;
                    }
                }
                // When every host failed, host keeps the value set above.
                if (fastest != null) {
                    host = fastest.host;
                }
                UserInfoManager.setPingList(infos);
            }
        });
    }

    /**
     * Milliseconds to open a connection to the host, or -1 when it can't be reached.
     */
    public static long ping(String address) {
        try (Socket socket = new Socket()) {
            URL url = new URL(address);
            // A URL without a port gets its scheme's default, 80 for http.
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            long start = System.currentTimeMillis();
            socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT);
            return System.currentTimeMillis() - start;
        } catch (IOException e) {
            return -1;
        }
    }
}
