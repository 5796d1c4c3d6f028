/*
 * Request body with one string field, place.
 */
package com.zallalix.xyk.network.request;

public class BannerListRequest extends BaseRequest {
    public String place;
}
