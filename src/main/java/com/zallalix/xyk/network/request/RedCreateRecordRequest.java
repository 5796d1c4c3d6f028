/*
 * Room, page and date range: pageNo and pageSize are ints, while the dates are strings.
 */
package com.zallalix.xyk.network.request;

public class RedCreateRecordRequest extends BaseRequest {
    public String roomId;
    public int pageNo;
    public int pageSize;
    public String startDate;
    public String endDate;
}
