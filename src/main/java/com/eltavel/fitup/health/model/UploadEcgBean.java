/*
 * ECG upload request: the account's sessionID and userID together with the EcgData records to
 * send. Only setters exist, so nothing reads them back here.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateEcgData.
 */
public class UploadEcgBean {
    private String sessionID;
    private List<EcgData> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<EcgData> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
