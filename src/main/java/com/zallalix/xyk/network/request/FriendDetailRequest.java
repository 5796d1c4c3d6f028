/*
 * Request body that names one friend by integer id.
 */
package com.zallalix.xyk.network.request;

public class FriendDetailRequest extends BaseRequest {
    public int friendId;
}
