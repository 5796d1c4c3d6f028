/*
 * One string key, so a numeric id also travels as text.
 */
package com.zallalix.xyk.network.request;

public class QureyFriendRequest extends BaseRequest {
    /**
     * 用户账号或者id
     */
    public String key;
}
