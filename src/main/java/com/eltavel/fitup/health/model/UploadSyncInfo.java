/*
 * Request that stores one SyncInfo sync position under the account's sessionID and userID. Only
 * setters exist to fill it.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.uploadSyncInfo.
 */
public class UploadSyncInfo {
    private SyncInfo data;
    private String sessionID;
    private String userID;

    public void setData(SyncInfo data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
