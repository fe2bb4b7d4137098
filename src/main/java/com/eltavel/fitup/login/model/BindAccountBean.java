/*
 * Request to bind a login name to an account: the userID and sessionID plus the username, password
 * and verification code. Apart from userID, the fields are write-only here.
 */
package com.eltavel.fitup.login.model;

/**
 * Request body of FitupHttpUtil.bindAccount.
 */
public class BindAccountBean {
    private String userID;
    private String code;
    private String password;
    private String sessionID;
    private String username;

    /**
     * The only field with a getter, so it is the only one code outside this class can read back.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
