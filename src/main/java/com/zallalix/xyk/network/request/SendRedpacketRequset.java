/*
 * Point and choiceNo travel as strings, along with the room, the rule id and the int choiceIndex.
 */
package com.zallalix.xyk.network.request;

public class SendRedpacketRequset extends BaseRequest {
    public String point;
    public String choiceNo;
    public String roomId;
    public int redPackageRuleId;
    public int choiceIndex;
}
