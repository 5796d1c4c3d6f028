package com.zallalix.xyk.network.bean;

import java.util.List;

/**
 * The user's friends: root and parent (either may be missing) and children (always a list).
 */
public class FriendResponseInfo {
    public FriendsChildrenInfo root;
    public FriendsChildrenInfo parent;
    public List<FriendsChildrenInfo> children;
}
