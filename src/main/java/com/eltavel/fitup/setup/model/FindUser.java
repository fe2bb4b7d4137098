/*
 * Searches for users by the text in str on behalf of userID with sessionID. Only userID has a
 * getter; the other fields are set and sent.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.findUser.
 */
public class FindUser {
    private String userID;
    private String sessionID;
    private String str;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
