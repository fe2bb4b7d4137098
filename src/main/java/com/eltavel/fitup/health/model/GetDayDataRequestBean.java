/*
 * Sends only the session and user, both set-only; either one stays null if not set.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.getDayData.
 */
public class GetDayDataRequestBean {
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
