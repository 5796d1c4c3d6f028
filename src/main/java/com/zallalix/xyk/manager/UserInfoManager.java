/*
 * Keeps the logged-in user as one Gson JSON string under key userInfo in the private "user"
 * preferences. Every getter re-reads and re-parses that string, so a save is seen by the next
 * read, and each falls back to 0 or "" when nothing is saved. Being logged in means only that the
 * saved token is non-empty. The host list and the show-version flag live only in static fields, so
 * they reset when the process restarts.
 */
package com.zallalix.xyk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zallalix.xyk.app.PcddApp;
import com.zallalix.xyk.network.bean.HostInfo;
import com.zallalix.xyk.network.bean.UserInfo;

import java.util.List;

/**
 * The logged-in user, saved in the app's preferences so that it outlives the process, with the
 * login token it logged in with. Also holds the measured host list and the show-version flag.
 */
public class UserInfoManager {

    private static final String PREFS = "user";
    private static final String KEY_USER = "userInfo";

    private static List<HostInfo> pingList;
    private static boolean isShowVersion;

    private static SharedPreferences prefs() {
        return PcddApp.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getUserInfo(Context context) {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * A reply without a token keeps the token of the saved login.
     */
    public static void saveUserInfo(Context context, UserInfo info) {
        // getToken still reads the old entry here, because the write comes after it. So if "abc"
        // was saved, a reply with an empty token is stored with "abc"; with nothing saved, the
        // token stays "".
        if (TextUtils.isEmpty(info.token)) {
            info.token = getToken();
        }
        // commit finishes the disk write before returning.
        prefs().edit().putString(KEY_USER, new Gson().toJson(info)).commit();
    }

    public static void clearUserInfo(Context context) {
        // With the key gone, getToken gives "" and isLogin turns false.
        prefs().edit().remove(KEY_USER).commit();
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        UserInfo info = getUserInfo(null);
        return info == null || info.token == null ? "" : info.token;
    }

    public static int getUserId(Context context) {
        UserInfo info = getUserInfo(context);
        return info == null ? 0 : info.id;
    }

    public static String getUserName(Context context) {
        UserInfo info = getUserInfo(context);
        return info == null ? "" : info.nickName;
    }

    public static String getUserPhoto() {
        UserInfo info = getUserInfo(null);
        return info == null ? "" : info.userPhoto;
    }

    public static int getIsSetWithdrawpassword() {
        UserInfo info = getUserInfo(null);
        return info == null ? 0 : info.isSetWithdrawpassword;
    }

    public static String getDailiQQ() {
        UserInfo info = getUserInfo(null);
        return info == null ? "" : info.dailiQQ;
    }

    public static String getDailiWechat() {
        UserInfo info = getUserInfo(null);
        return info == null ? "" : info.dailiWechat;
    }

    public static String getDailiLive800() {
        UserInfo info = getUserInfo(null);
        return info == null ? "" : info.dailiLive800;
    }

    public static List<HostInfo> getPingList() {
        return pingList;
    }

    /**
     * Stores the list reference as given.
     */
    public static void setPingList(List<HostInfo> list) {
        pingList = list;
    }

    public static boolean isShowVersion() {
        return isShowVersion;
    }

    public static void setIsShowVersion(boolean show) {
        isShowVersion = show;
    }
}
