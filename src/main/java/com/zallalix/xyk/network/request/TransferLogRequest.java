/*
 * One page of the transfer log. TransferLogActivity counts pageNo from 1, with pageSize 10.
 */
package com.zallalix.xyk.network.request;

public class TransferLogRequest extends BaseRequest {
    public int pageNo;
    public int pageSize;
}
