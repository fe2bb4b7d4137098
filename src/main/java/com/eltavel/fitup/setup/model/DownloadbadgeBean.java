/*
 * Identifies the caller by userID and sessionID when asking for badge records. Both fields have a
 * getter and a setter and start out null.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.downloadBadgeInfo.
 */
public class DownloadbadgeBean {
    private String sessionID;
    private String userID;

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
}
