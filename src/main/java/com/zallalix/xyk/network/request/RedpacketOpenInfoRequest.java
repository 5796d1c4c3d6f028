/*
 * Request body whose only field is a string room id.
 */
package com.zallalix.xyk.network.request;

public class RedpacketOpenInfoRequest extends BaseRequest {
    public String roomId;
}
