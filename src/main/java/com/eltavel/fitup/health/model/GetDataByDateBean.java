/*
 * Carries the session and user together with a filter, a day count and a time range. Only userID
 * and sessionID can be read back; the rest are set-only. Nothing is checked here, so an unset days
 * stays 0 and an unset filter or t stays null.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.getDataByDate2, getDataByDate.
 */
public class GetDataByDateBean {
    private String sessionID;
    private String userID;
    private HealthDataFilter filter;
    /**
     * Defaults to 0 when not set.
     */
    private int days;
    private QueryTime t;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFilter(HealthDataFilter filter) {
        this.filter = filter;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }
}
