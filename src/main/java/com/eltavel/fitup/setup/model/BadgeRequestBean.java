/*
 * Wraps the badges to upload with the caller's userID and sessionID. There are no getters, so once
 * filled the object is read only as a whole request body.
 */
package com.eltavel.fitup.setup.model;

import java.util.List;

/**
 * Request body of FitupHttpUtil.uploadBadgeInfo.
 */
public class BadgeRequestBean {
    private List<Badge> data;
    private String sessionID;
    private String userID;

    public void setData(List<Badge> data) {
        this.data = data;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
