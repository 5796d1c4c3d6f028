package com.zallalix.xyk.util;

import com.zallalix.xyk.network.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class NetWorkUtil {

    /**
     * The text a screen shows for a failed request: the server's own message for a refused call,
     * else what went wrong on the way.
     */
    public static String getNetworkErrorTip(Throwable e) {
        if (e instanceof ApiException) {
            return ((ApiException) e).getMsg();
        }
        if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "数据异常，请稍后重试";
    }
}
