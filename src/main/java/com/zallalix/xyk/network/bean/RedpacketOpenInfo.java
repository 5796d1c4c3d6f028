package com.zallalix.xyk.network.bean;

import java.util.List;

/**
 * A room's current period: seconds left to send and to take, the amount limits (hundredths), the
 * latest result and the recent draws.
 */
public class RedpacketOpenInfo {
    public String gameNum;
    public int secondsCreate;
    public int secondsTake;
    public int redPackageMaxPoint;
    public int redPackageMinPoint;
    public FirstResult firstResult;
    public List<OpenTime> openTime;

    public static class FirstResult {
        public String choiceNo;
        public String gameResult;
        public String openCode;
    }

    public static class OpenTime {
        public String choiceNo;
        public String openCode;
    }
}
