package com.zallalix.xyk.network.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server describes it; points are in hundredths.
 */
public class UserInfo implements Serializable {
    public int id;
    public String nickName;
    public String userPhoto;
    public long point;
    public String token;
    /**
     * 1 when a transfer password is set, 0 when not.
     */
    public int isSetWithdrawpassword;
    public String dailiQQ;
    public String dailiWechat;
    public String dailiLive800;
}
