/*
 * Request body that names one order by integer id.
 */
package com.zallalix.xyk.network.request;

public class UnfreezeRequest extends BaseRequest {
    public int orderId;
}
