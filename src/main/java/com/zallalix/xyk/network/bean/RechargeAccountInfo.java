package com.zallalix.xyk.network.bean;

import java.io.Serializable;

/**
 * An account the user transfers a recharge to.
 */
public class RechargeAccountInfo implements Serializable {
    public int id;
    public String bankName;
    public String accountNo;
    public String accountName;
}
