package com.zallalix.xyk.network;

/**
 * A reply whose resultCode is not 0.
 */
public class ApiException extends RuntimeException {

    /**
     * The server's resultCode when the login token is missing or no longer valid.
     */
    public static final int LOGIN_EXPIRED = 401;

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
