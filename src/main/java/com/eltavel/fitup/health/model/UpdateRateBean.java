/*
 * Heart rate upload request: the account's sessionID and userID together with the HomeRateBean
 * records to send. Only setters exist, so nothing in this class reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateRateData.
 */
public class UpdateRateBean {
    private String sessionID;
    private List<HomeRateBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeRateBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
