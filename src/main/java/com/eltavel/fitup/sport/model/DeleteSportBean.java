/*
 * Holds the user ID, session ID, sport type and time t, each set by its own setter; any field left
 * unset stays null or 0.
 */
package com.eltavel.fitup.sport.model;

/**
 * Request body of FitupHttpUtil.deleteSportData.
 */
public class DeleteSportBean {
    private String sessionID;
    private String sportType;
    private long t;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
