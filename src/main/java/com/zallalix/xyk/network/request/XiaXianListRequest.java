/*
 * Paged request filtered by level; unlike the other requests here, it uses ints and does not
 * extend BaseRequest.
 */
package com.zallalix.xyk.network.request;

public class XiaXianListRequest {
    public int level;
    public int pageNo;
    public int pageSize;
}
