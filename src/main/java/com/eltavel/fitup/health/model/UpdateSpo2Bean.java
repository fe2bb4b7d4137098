/*
 * Blood oxygen upload request: the account's sessionID and userID together with the HomeSpo2Bean
 * records to send. Only setters exist, so nothing in this class reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateSpo2Data.
 */
public class UpdateSpo2Bean {
    private String sessionID;
    private List<HomeSpo2Bean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeSpo2Bean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
