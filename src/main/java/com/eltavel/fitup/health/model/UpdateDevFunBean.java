/*
 * Device-function upload request: the account's sessionID and userID together with the DevFunBean
 * entries. It is write-only: setters fill it, and no getter reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateDevFun.
 */
public class UpdateDevFunBean {
    private String sessionID;
    private List<DevFunBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<DevFunBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
