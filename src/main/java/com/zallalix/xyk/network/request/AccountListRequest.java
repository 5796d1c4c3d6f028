/*
 * Request body with one field, type, held as a string.
 */
package com.zallalix.xyk.network.request;

public class AccountListRequest extends BaseRequest {
    public String type;
}
