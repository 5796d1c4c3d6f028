package com.zallalix.xyk.network.bean;

/**
 * A banner. isGo: 0 nothing, 1 opens url in a web page, 2 shows content (HTML) as text.
 */
public class BannerInfo {
    public int id;
    public String bannerName;
    public String bannerImgurl;
    public String url;
    public int isGo;
    public String content;
}
