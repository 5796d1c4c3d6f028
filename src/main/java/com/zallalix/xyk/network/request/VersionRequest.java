/*
 * Request fields for a client number and client type, added to those of BaseRequest.
 */
package com.zallalix.xyk.network.request;

public class VersionRequest extends BaseRequest {

    public String clientNo;

    public String clientType;

}
