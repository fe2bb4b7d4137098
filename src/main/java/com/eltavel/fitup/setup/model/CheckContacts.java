/*
 * Asks which of the listed contacts are users. userIDs and usernames hold the candidates, and
 * userID with sessionID identify the caller. The two arrays are set separately, and nothing here
 * keeps them the same length.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.checkContacts.
 */
public class CheckContacts {
    private String sessionID;
    private String userID;
    private String[] userIDs;
    private String[] usernames;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIDs(String[] userIDs) {
        this.userIDs = userIDs;
    }

    public void setUsernames(String[] usernames) {
        this.usernames = usernames;
    }
}
