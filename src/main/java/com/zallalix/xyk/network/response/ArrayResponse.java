/*
 * Generic response envelope whose data is a list of T, with snake_case metadata fields and a
 * result count.
 */
package com.zallalix.xyk.network.response;

import java.util.List;

public class ArrayResponse<T> {
    // 返回码
    public int resultCode;
    // 返回信息
    public String resultDesc;
    // 返回数据
    public List<T> data;
    public String request_id;
    public String timestamp;
    public int result_count;
}
