/*
 * Page number and page size, both sent as strings.
 */
package com.zallalix.xyk.network.request;

public class RechargeRecordRequest extends BaseRequest {
    public String pageNo;
    public String pageSize;
}
