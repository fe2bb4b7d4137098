/*
 * Reply to a code sign-in. On top of BaseResultBean it carries the sessionID and userID, which
 * only deserialization can fill.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.codeLogin.
 */
public class CodeLoginResBean extends BaseResultBean {
    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }
}
