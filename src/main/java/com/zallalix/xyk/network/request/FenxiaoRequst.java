/*
 * Paging request whose fields use the snake_case names page_no and page_size, as strings.
 */
package com.zallalix.xyk.network.request;

public class FenxiaoRequst extends BaseRequest {
    public String page_no;
    public String page_size;
}
