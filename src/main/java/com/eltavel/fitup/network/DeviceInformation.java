/*
 * Write-only request body. Gson in FitupHttpUtil.post uses these field names as JSON keys, sends
 * unset ints as 0 and leaves out null strings.
 */
package com.eltavel.fitup.network;

/**
 * Request body of FitupHttpUtil.updateDevice.
 */
public class DeviceInformation {
    private String devMac;
    private int devNum;
    private int devVer;
    private String devVerStr;
    private String userID;

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public void setDevVer(int devVer) {
        this.devVer = devVer;
    }

    public void setDevVerStr(String devVerStr) {
        this.devVerStr = devVerStr;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
