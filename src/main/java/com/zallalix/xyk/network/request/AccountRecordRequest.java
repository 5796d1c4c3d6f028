/*
 * Paged, dated request: page number, size and both dates are strings, while isWithCount is an int.
 */
package com.zallalix.xyk.network.request;

public class AccountRecordRequest extends BaseRequest {
    public String pageNo;
    public String pageSize;
    public String startDate;
    public String endDate;
    public int isWithCount;
}
