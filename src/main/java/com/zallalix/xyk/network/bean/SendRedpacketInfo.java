package com.zallalix.xyk.network.bean;

/**
 * The reply to sending a packet; the screen reads nothing from it.
 */
public class SendRedpacketInfo {
}
