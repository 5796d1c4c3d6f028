package com.zallalix.xyk.network.bean;

/**
 * A way to split a packet: into count shares, a taker who hits the mine paying bili times the
 * packet.
 */
public class RedpacketRuleInfo {
    public int id;
    public int count;
    public double bili;
}
