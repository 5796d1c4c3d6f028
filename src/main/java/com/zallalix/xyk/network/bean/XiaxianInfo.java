package com.zallalix.xyk.network.bean;

/**
 * A downline player.
 */
public class XiaxianInfo {
    public String account;
    public String nickName;
}
