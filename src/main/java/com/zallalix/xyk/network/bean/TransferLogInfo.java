package com.zallalix.xyk.network.bean;

import java.util.List;

/**
 * A page of the user's transfer log.
 */
public class TransferLogInfo {
    public List<Info> list;

    /**
     * One transfer with another player; point negative when the user paid.
     */
    public static class Info {
        public int otherUserId;
        public String otherUserAccount;
        public long createTime;
        public int point;
        public String pointDesc;
    }
}
