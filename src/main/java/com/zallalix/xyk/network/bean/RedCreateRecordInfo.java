package com.zallalix.xyk.network.bean;

import java.util.List;

/**
 * A page of received (or sent) packets in a room, with the sums over the whole date range.
 */
public class RedCreateRecordInfo {
    public List<RedCreateInfo> records;
    public CalcInfo calc;

    public static class RedCreateInfo {
        public int id;
        public int redPackageId;
        public String fromUserName;
        public long createTime;
        public long point;
        public int isPoison;
        public int count;
        public int leftCount;
    }

    public static class CalcInfo {
        public long point;
        public long poisonPoint;
        public int count;
        public int poisonCount;
    }
}
