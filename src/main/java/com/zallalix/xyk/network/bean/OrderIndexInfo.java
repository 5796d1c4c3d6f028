/*
 * Gson fills these fields by matching JSON keys to field names, so renaming one leaves it at 0 or
 * null without any error.
 */
package com.zallalix.xyk.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The grabbing tab's figures (amounts in hundredths) and the user's delivery addresses.
 */
public class OrderIndexInfo {
    public long orderFanyong;
    public long orderFreezePoint;
    public int orderCount;
    public long teamFanyong;
    public double fanyongBili;
    public int orderFreezeCount;
    public List<Addresses> addresses;

    /**
     * Also the item type of getAddressList; Serializable, so it can go through Java serialization.
     */
    public static class Addresses implements Serializable {
        public int id;
        public String userName;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String detail;
    }
}
