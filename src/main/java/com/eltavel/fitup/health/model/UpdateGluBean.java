/*
 * Blood glucose upload request: the account's sessionID and userID together with the HomeGluBean
 * records. Only setters exist, so nothing in this class reads the fields back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.updateGluData.
 */
public class UpdateGluBean {
    private String sessionID;
    private List<HomeGluBean> userData;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserData(List<HomeGluBean> userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
