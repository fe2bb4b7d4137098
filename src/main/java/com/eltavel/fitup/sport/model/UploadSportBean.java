/*
 * Wraps one SportInfoBean session with the user and session IDs; the session is held by reference,
 * not copied.
 */
package com.eltavel.fitup.sport.model;

/**
 * Request body of FitupHttpUtil.uploadSportData.
 */
public class UploadSportBean {
    private SportInfoBean data;
    private String sessionID;
    private String userID;

    public void setData(SportInfoBean data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
