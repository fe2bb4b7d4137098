/*
 * Day-data upload request: the account's sessionID and userID together with an array of
 * DayDataBean entries. Only setters exist to fill it.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.uploadDayData.
 */
public class UploadDayDataRequestBean {
    private DayDataBean[] data;
    private String sessionID;
    private String userID;

    public void setData(DayDataBean[] data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
