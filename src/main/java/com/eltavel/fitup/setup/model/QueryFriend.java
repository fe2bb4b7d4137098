/*
 * Splits the friend query reply into three FriendInfo lists: friends, incoming and outgoing. Each
 * list has no setter and starts null.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;
import java.util.List;

/**
 * Reply of FitupHttpUtil.queryFriend.
 */
public class QueryFriend extends BaseResultBean {
    private List<FriendInfo> friends;
    private List<FriendInfo> incoming;
    private List<FriendInfo> outgoing;

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public List<FriendInfo> getIncoming() {
        return incoming;
    }

    public List<FriendInfo> getOutgoing() {
        return outgoing;
    }
}
