package com.zallalix.xyk.entity;

/**
 * Posted when the server says the login is no longer valid; tips is its message.
 */
public class LoginExpireEvent {
    public String tips;

    public LoginExpireEvent(String tips) {
        this.tips = tips;
    }
}
