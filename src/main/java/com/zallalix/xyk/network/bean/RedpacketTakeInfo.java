/*
 * Gson fills every nested type by field name, so RedPackage and RedpacketDetailInfo keep the
 * reply's own keys, with snake_case and camelCase mixed. Renaming a field leaves it at its default
 * value.
 */
package com.zallalix.xyk.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to taking a packet: the packet, who took it, and what this take did (status 1 taken,
 * 0 not, with a message).
 */
public class RedpacketTakeInfo implements Serializable {
    public RedPackage redPackage;
    public List<RedpacketDetailInfo> redPackageDetails;
    public TakeInfo takeInfo;

    /**
     * Each nested type is Serializable as well, since serializing the whole reply fails with
     * NotSerializableException if any object it holds is not.
     */
    public static class RedPackage implements Serializable {
        public String user_name;
        public String user_photo;
        public String choice_no;
        public String choice_index;
        public String choice_index_no;
        public long point;
        public int count;
        public int left_count;
    }

    public static class RedpacketDetailInfo implements Serializable {
        public int user_id;
        public String username;
        public String userPhoto;
        public long point;
        public long createTime;
    }

    public static class TakeInfo implements Serializable {
        public int status;
        public Detail detail;
    }

    public static class Detail implements Serializable {
        public long point;
        public int code;
        public String msg;
    }
}
