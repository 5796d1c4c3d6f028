package com.zallalix.xyk.network.request;

/**
 * One page (from 1) of the user's orders of one status.
 */
public class OrderListRequest extends BaseRequest {
    public int status;
    public int pageNo;
    public int pageSize;
}
