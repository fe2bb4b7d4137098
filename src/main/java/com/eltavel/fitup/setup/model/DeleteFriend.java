/*
 * Asks to end the care relation with friendID for the caller identified by userID and sessionID.
 * friendID is the only field with a getter.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.deleteFriend.
 */
public class DeleteFriend {
    private String friendID;
    private String sessionID;
    private String userID;

    public String getFriendID() {
        return friendID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
