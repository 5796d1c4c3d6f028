package com.zallalix.xyk.entity;

/**
 * Posted when a room's send countdown ends.
 */
public class StopSendPacketEvent {
}
