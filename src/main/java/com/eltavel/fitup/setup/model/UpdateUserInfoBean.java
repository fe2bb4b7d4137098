/*
 * Sends a whole UserInfo from the login module with the caller's userID and sessionID. The object
 * is held by reference, so changes made to it after setUserinfo change what is sent.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.login.model.UserInfo;

/**
 * Request body of FitupHttpUtil.updateUserInfo.
 */
public class UpdateUserInfoBean {
    private String sessionID;
    private String userID;
    private UserInfo userinfo;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
