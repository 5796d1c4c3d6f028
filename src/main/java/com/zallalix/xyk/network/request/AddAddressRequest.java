/*
 * Delivery address fields, filled by AddAddressActivity from trimmed, non-empty inputs.
 */
package com.zallalix.xyk.network.request;

public class AddAddressRequest extends BaseRequest {
    public String userName;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String detail;
}
