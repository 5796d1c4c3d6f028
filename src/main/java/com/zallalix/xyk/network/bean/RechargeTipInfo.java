package com.zallalix.xyk.network.bean;

/**
 * Recharge limits in points (hundredths) and the daily window, HH:mm.
 */
public class RechargeTipInfo {
    public int point_max;
    public int point_min;
    public String begin_time;
    public String end_time;
}
