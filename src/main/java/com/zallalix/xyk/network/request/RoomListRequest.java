/*
 * Request body with one type string for the room list.
 */
package com.zallalix.xyk.network.request;

public class RoomListRequest extends BaseRequest {
    public String type;
}
