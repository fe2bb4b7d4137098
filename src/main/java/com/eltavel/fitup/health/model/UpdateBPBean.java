/*
 * Blood pressure upload request: the account's sessionID and userID together with the HomeBpBean
 * records to send. Only setters exist, so nothing in this class reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateBPData.
 */
public class UpdateBPBean {
    private String sessionID;
    private List<HomeBpBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeBpBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
