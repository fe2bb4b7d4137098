/*
 * Carries only the session and user IDs; both stay null until their setters are called.
 */
package com.eltavel.fitup.sport.model;

/**
 * Request body of FitupHttpUtil.downloadSportData.
 */
public class DowloadSportDataRequestBean {
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
