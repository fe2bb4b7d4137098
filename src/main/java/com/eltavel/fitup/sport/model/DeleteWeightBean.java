/*
 * Carries the user and session IDs plus a DeleteT filter wrapping the time; any field left unset
 * stays null.
 */
package com.eltavel.fitup.sport.model;

/**
 * Request body of FitupHttpUtil.deleteWeight.
 */
public class DeleteWeightBean {
    private DeleteT filter;
    private String sessionID;
    private String userID;

    public void setFilter(DeleteT filter) {
        this.filter = filter;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
