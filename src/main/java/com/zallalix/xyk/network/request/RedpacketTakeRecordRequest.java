/*
 * Same shape as RedCreateRecordRequest: room, int page number and size, string dates.
 */
package com.zallalix.xyk.network.request;

public class RedpacketTakeRecordRequest extends BaseRequest {
    public String roomId;
    public int pageNo;
    public int pageSize;
    public String startDate;
    public String endDate;
}
