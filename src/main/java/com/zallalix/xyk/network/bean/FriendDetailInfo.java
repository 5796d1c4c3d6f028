package com.zallalix.xyk.network.bean;

/**
 * A friend's balance and packet figures; amounts in hundredths.
 */
public class FriendDetailInfo {
    public long point;
    public int redPackageCount;
    public long createDailiFuli;
    public int redPackageDetailCount;
    public long takeDailiFuli;
}
