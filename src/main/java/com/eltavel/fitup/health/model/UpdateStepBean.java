/*
 * Step upload request: the account's sessionID and userID together with the HomeStepBean records.
 * Only setters are defined, and toString is the one way to see the contents.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateStepData.
 */
public class UpdateStepBean {
    private String sessionID;
    private List<HomeStepBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeStepBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // The IDs are quoted and userData is printed through the list's own toString, so each
        // HomeStepBean shows only as far as its toString allows.
        return "UpdateStepBean{" +
                "sessionID='" + sessionID + '\'' +
                ", userData=" + userData +
                ", userID='" + userID + '\'' +
                '}';
    }
}
