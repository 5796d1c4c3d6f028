/*
 * Record of one tapped packet. The four-argument constructor sets the user, room, packet and save
 * time, and only the getters read them. id has neither a setter nor a getter in this class.
 */
package com.zallalix.xyk.network.bean;

/**
 * A red packet the user tapped in a room, kept in the local database.
 */
public class TakeRedpacketLog {
    private int id;
    private int userId;
    private String roomId;
    private int redpacketId;
    private long saveTime;

    /**
     * Leaves every field at zero or null.
     */
    public TakeRedpacketLog() {
    }

    public TakeRedpacketLog(int userId, String roomId, int redpacketId, long saveTime) {
        this.userId = userId;
        this.roomId = roomId;
        this.redpacketId = redpacketId;
        this.saveTime = saveTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public long getSaveTime() {
        return saveTime;
    }
}
