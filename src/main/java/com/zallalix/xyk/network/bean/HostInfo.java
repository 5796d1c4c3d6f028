package com.zallalix.xyk.network.bean;

/**
 * A server address and the milliseconds it took to reach it (-1: not reached).
 */
public class HostInfo {
    public String host;
    public long ping;

    public HostInfo(String host, long ping) {
        this.host = host;
        this.ping = ping;
    }
}
