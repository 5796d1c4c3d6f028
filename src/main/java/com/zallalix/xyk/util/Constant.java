/*
 * String keys for Intent extras; the sender and the receiver must use the same constant, as
 * RedpacketMenuWindow does when it forwards KEY_ROOM_ID.
 */
package com.zallalix.xyk.util;

/**
 * Keys of the extras that screens hand to each other.
 */
public class Constant {
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_NAME = "roomName";
    public static final String KEY_GAME_NUM = "gameNum";
    public static final String KEY_MAX_POINT = "maxPoint";
    public static final String KEY_MIN_POINT = "minPoint";
    public static final String KEY_REDPACKET_TAKE_INFO = "redpacketTakeInfo";
    public static final String KEY_ORDER_INFO = "orderInfo";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_SELECT_ADDRESS = "selectAddress";
    public static final String KEY_FRIEND_INFO = "friendInfo";
}
