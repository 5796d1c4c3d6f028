/*
 * Names one red packet by its integer id.
 */
package com.zallalix.xyk.network.request;

public class RedpacketTakeRuquest extends BaseRequest {
    public int redPackageId;
}
