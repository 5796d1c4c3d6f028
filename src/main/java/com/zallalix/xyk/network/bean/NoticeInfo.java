package com.zallalix.xyk.network.bean;

/**
 * A notice; content is HTML, createTime in milliseconds, status 1 once the user has read it.
 */
public class NoticeInfo {
    public int id;
    public String title;
    public String content;
    public long createTime;
    public int status;
}
