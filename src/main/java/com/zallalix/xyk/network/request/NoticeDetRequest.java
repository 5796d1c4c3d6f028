/*
 * Request body with one notice id, sent as a string.
 */
package com.zallalix.xyk.network.request;

public class NoticeDetRequest extends BaseRequest {
    public String noticeId;
}
