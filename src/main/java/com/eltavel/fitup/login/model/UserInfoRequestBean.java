/*
 * Request that identifies a user by sessionID and userID. Only userID can be read back.
 */
package com.eltavel.fitup.login.model;

/**
 * Request body of FitupHttpUtil.queryFriend.
 */
public class UserInfoRequestBean {
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
