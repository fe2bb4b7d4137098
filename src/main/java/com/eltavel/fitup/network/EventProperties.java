/*
 * Plain data holder with getters and setters for five fields: t, a user ID, and a device name,
 * number and MAC.
 */
package com.eltavel.fitup.network;

public class EventProperties {

    /**
     * Uses boxed Long and Integer, so an unset value stays null instead of becoming 0.
     */
    private Long t;
    private String userID;
    private String devName;
    private Integer devNum;
    private String devMac;

    public Long getT() {
        return t;
    }

    public void setT(Long t) {
        this.t = t;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public Integer getDevNum() {
        return devNum;
    }

    public void setDevNum(Integer devNum) {
        this.devNum = devNum;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }
}
