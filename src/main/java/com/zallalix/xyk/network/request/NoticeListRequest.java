/*
 * A type plus page number and page size, all three sent as strings.
 */
package com.zallalix.xyk.network.request;

public class NoticeListRequest extends BaseRequest {
    public String type;
    public String pageNo;
    public String pageSize;
}
