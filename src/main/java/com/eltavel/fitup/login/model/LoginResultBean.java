/*
 * Reply shared by password and third-party sign-in: sessionID and userID on top of BaseResultBean.
 * They have no setters, so only deserialization fills them.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.login, thirdLogin.
 */
public class LoginResultBean extends BaseResultBean {
    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }
}
