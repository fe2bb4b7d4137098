/*
 * Cached user reply: the account's own UserInfo, its IDs and an optional SubUserInfo for a family
 * member. getUserinfo returns the member while one is set, so switching profiles is just setting
 * or clearing subUserInfo.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.getUserInfo.
 */
public class UserInfoResultBean extends BaseResultBean {
    /**
     * The account's own profile. getUserinfo hides it while subUserInfo is not null.
     */
    private UserInfo userinfo;
    private String userID;
    private String sessionID;
    private SubUserInfo subUserInfo;

    /** The current profile: the family member switched to (setSubUserInfo), else the account's own. */
    public UserInfo getUserinfo() {
        // SubUserInfo is a subtype of UserInfo, which this return needs. With a member set, this
        // returns the member's profile; after setSubUserInfo(null), it returns the account's own
        // again.
        return subUserInfo != null ? subUserInfo : userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public SubUserInfo getSubUserInfo() {
        return subUserInfo;
    }

    /**
     * Passing null switches getUserinfo back to the account's own profile.
     */
    public void setSubUserInfo(SubUserInfo subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    @Override
    public String toString() {
        // Prints the stored userinfo and subUserInfo side by side, not the result of getUserinfo,
        // so both profiles appear.
        return "UserInfoResultBean{" +
                "userinfo=" + userinfo +
                ", userID='" + userID + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", subUserInfo=" + subUserInfo +
                '}';
    }
}
