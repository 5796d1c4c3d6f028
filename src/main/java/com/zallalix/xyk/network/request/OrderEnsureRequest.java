/*
 * Pairs an order id with an address id, both integers.
 */
package com.zallalix.xyk.network.request;

public class OrderEnsureRequest extends BaseRequest {
    public int orderId;
    public int addressId;
}
