/*
 * Account and password, which LoginActivity trims before sending.
 */
package com.zallalix.xyk.network.request;

public class LoginRequest extends BaseRequest {
    public String account;
    public String password;
}
