/*
 * Names an order and a room, both by string id.
 */
package com.zallalix.xyk.network.request;

public class RedpacketInfoRequest extends BaseRequest {
    public String orderId;
    public String roomId;
}
