/*
 * Batches several ChangeFriend edits with the caller's userID and sessionID, so one request can
 * update many cared users. friends is the only field with a getter.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.changeFriend.
 */
public class ChangeFriends {
    private ChangeFriend[] friends;
    private String sessionID;
    private String userID;

    public ChangeFriend[] getFriends() {
        return friends;
    }

    public void setFriends(ChangeFriend[] friends) {
        this.friends = friends;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
