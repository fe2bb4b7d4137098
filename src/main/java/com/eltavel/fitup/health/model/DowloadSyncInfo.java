/*
 * Names the user, the session and the field names requested. Only userID can be read back here.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.downloadSyncInfo.
 */
public class DowloadSyncInfo {
    private String userID;
    /**
     * The array is stored as passed, not copied; null leaves no field names set.
     */
    private String[] fieldNames;
    private String sessionID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFieldNames(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
