/*
 * Holds a visitor profile, an optional family-member profile and a user id. getVisitInfo picks
 * which profile is current, so setting subUserInfo back to null falls back to the visitor's own
 * profile.
 */
package com.eltavel.fitup.login.model;

/**
 * The profile used when nobody is signed in (visitor mode) and the family member shown.
 */
public class VisitInfoResultBean {
    private UserInfo visitInfo;
    private SubUserInfo subUserInfo;
    private String userID;

    /** The current profile: the family member switched to (setSubUserInfo), else the visitor's own. */
    public UserInfo getVisitInfo() {
        return subUserInfo != null ? subUserInfo : visitInfo;
    }

    public void setVisitInfo(UserInfo visitInfo) {
        this.visitInfo = visitInfo;
    }

    public SubUserInfo getSubUserInfo() {
        return subUserInfo;
    }

    public void setSubUserInfo(SubUserInfo subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than getVisitInfo, so both profiles show even while a
        // family member is selected.
        return "VisitInfoResultBean{" +
                "visitInfo=" + visitInfo +
                ", subUserInfo=" + subUserInfo +
                ", userID='" + userID + '\'' +
                '}';
    }
}
