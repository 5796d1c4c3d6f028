package com.zallalix.xyk.network.bean;

/**
 * An earning from a downline player.
 */
public class FenXiaoInfo {
    public String account;
    public int point;
    public long createTime;
}
