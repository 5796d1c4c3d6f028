/*
 * Paging request whose page number and size are both sent as strings.
 */
package com.zallalix.xyk.network.request;

public class WithdrawRecordRequest extends BaseRequest {
    public String page_no;
    public String page_size;
}
