package com.zallalix.xyk.network.bean;

/**
 * A recharge: status 0 waiting, 1 credited, anything else not credited.
 */
public class RechargeRecordInfo {
    public int point;
    public long createTime;
    public int status;
}
