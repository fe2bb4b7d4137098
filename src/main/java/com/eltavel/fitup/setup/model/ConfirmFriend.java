/*
 * Answers one pending care request from friendID with the caller's userID and sessionID. agree
 * carries the answer and stays false unless set, so an unset answer goes out as false.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.confirmFriend.
 */
public class ConfirmFriend {
    private String friendID;
    private boolean agree;
    private String sessionID;
    private String userID;

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
