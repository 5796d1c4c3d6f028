/*
 * Request body that names one room by its string id.
 */
package com.zallalix.xyk.network.request;

public class OutRoomRequest extends BaseRequest {
    public String roomId;
}
