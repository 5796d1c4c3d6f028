/*
 * Transfer to toUserId, checked against the transfer password. type is an int.
 */
package com.zallalix.xyk.network.request;

public class TransferRequest extends BaseRequest {
    /**
     * 转账积分（分）
     */
    public String point;
    public String withdrawPassword;
    public int type;
    public int toUserId;
}
