/*
 * Withdrawal request that sends both values as strings, along with the BaseRequest fields.
 */
package com.zallalix.xyk.network.request;

public class WithdrawRequest extends BaseRequest {

    /**
     * 提现积分
     */
    public String point;
    /**
     * 提款密码
     */
    public String withdrawalsPassword;
}
