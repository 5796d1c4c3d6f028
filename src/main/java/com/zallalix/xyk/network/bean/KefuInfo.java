package com.zallalix.xyk.network.bean;

import java.util.List;

/**
 * The customer-service contacts: a WeChat id, Live800 chat pages, QQ numbers and tip lines.
 */
public class KefuInfo {
    public String kefu_weixin;
    public List<String> kefu_live800;
    public List<String> kefu_qq;
    public List<String> kefu_content;
}
