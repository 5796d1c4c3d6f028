package com.zallalix.xyk.network.bean;

/**
 * One row of a room's chat, parsed from the JSON string the server sends: a packet (noticeType 0)
 * or an open result (noticeType 1). isClick is kept by the app, not sent.
 */
public class RedpacketInfo {
    public String orderId;
    public int noticeType;
    public int redPackageId;
    public int userId;
    public String nickName;
    public String userPhoto;
    public String choiceNo;
    public int choiceIndex;
    public long point;
    public int count;
    public String openCode;
    public boolean isClick;
}
