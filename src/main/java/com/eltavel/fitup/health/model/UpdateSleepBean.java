/*
 * Sleep upload request: the account's sessionID and userID together with the HomeSleepBean records
 * to send. Only setters exist, so nothing in this class reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateSleepData.
 */
public class UpdateSleepBean {
    private String sessionID;
    private List<HomeSleepBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeSleepBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
