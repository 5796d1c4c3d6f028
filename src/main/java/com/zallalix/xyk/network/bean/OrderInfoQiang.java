package com.zallalix.xyk.network.bean;

import java.io.Serializable;

/**
 * An order the user grabbed; price and fanyong are in hundredths.
 */
public class OrderInfoQiang implements Serializable {
    public int id;
    public String orderNo;
    public String productPicProduct;
    public String productTitle;
    public String shopName;
    public long price;
    public long fanyong;
    public long createTime;
}
