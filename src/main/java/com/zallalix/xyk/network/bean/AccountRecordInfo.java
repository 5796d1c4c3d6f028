package com.zallalix.xyk.network.bean;

/**
 * One change of the user's points (negative for a loss).
 */
public class AccountRecordInfo {
    public int point;
    public long createTime;
    public String pointDesc;
}
