/*
 * Built by RechargeSecondActivity, where point is the amount in hundredths: 12.5 becomes 1250.
 */
package com.zallalix.xyk.network.request;

public class RechargeRequest extends BaseRequest {
    public int accountId;
    public String realName;
    public int point;
}
