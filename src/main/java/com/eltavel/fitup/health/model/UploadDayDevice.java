/*
 * Day-device upload request: the account's sessionID and userID together with the DayDeviceInfo
 * entries to send. Only setters exist to fill it.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.uploadDayDevice.
 */
public class UploadDayDevice {
    private List<DayDeviceInfo> data;
    private String sessionID;
    private String userID;

    public void setData(List<DayDeviceInfo> data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
