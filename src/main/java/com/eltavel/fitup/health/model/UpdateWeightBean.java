/*
 * Weight upload request: the account's sessionID and userID together with an array of
 * WeightInfoBean records. Only setters exist to fill it.
 */
package com.eltavel.fitup.health.model;

/**
 * Request body of FitupHttpUtil.updateWeight.
 */
public class UpdateWeightBean {
    private WeightInfoBean[] data;
    private String sessionID;
    private String userID;

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
