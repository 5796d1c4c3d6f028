/*
 * Carries the new transfer password, which EditWithdrawPwdActivity sends only after both inputs
 * match.
 */
package com.zallalix.xyk.network.request;

public class EditWithdrawPwdRequest extends BaseRequest {
    public String withdrawPassword;
}
