/*
 * Generic response envelope holding a single T as data, plus a request id and timestamp.
 */
package com.zallalix.xyk.network.response;

public class ObjectResponse<T> {
    // 返回码
    public int resultCode;
    // 返回信息
    public String resultDesc;
    // 返回数据
    public T data;
    public String requestId;
    public String timestamp;

}
