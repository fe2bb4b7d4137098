/*
 * Carries the user and session together with a filter that says what to delete. All three fields
 * have setters only, and each stays null until set.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.deleteHealthData.
 */
public class DeleteHealthBean {
    private DeleteHealthDateFilter filter;
    private String sessionID;
    private String userID;

    public void setFilter(DeleteHealthDateFilter filter) {
        this.filter = filter;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
