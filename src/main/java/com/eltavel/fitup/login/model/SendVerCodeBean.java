/*
 * Request to send a verification code: the username, a string type and an int appName. Only
 * username can be read back.
 */
package com.eltavel.fitup.login.model;

/**
 * Request body of FitupHttpUtil.sendVerCode.
 */
public class SendVerCodeBean {
    private String type;
    private int appName;
    private String username;

    public void setType(String type) {
        this.type = type;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
