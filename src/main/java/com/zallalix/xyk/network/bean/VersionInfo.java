package com.zallalix.xyk.network.bean;

/**
 * The newest client the server offers: its versionCode, what is new and where to get it.
 */
public class VersionInfo {
    public int versionNo;
    public String content;
    public String downloadUrl;
}
