package com.zallalix.xyk.network.bean;

/**
 * A red-packet room of the home grid.
 */
public class RoomInfo {
    public int id;
    public String roomName;
    public int userCurrentCount;
    public int userMaxCount;
}
