/*
 * Read-only: there are no setters, so each getter returns whatever the fields were given outside
 * these methods, and null, 0 or false if nothing was.
 */
package com.eltavel.fitup.device.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.checkUpgrade.
 */
public class CheckUpgradeResultBean extends BaseResultBean {
    /**
     * The getter returns this array itself, not a copy, so writing into it changes this object.
     */
    private String[] deviceMacs;
    private int deviceNumber;
    private String fileUrl;
    private String upgradeDes;
    private String vendorType;
    private int versionCode;
    private String versionName;
    private boolean assignDevice;

    public String[] getDeviceMacs() {
        return deviceMacs;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getUpgradeDes() {
        return upgradeDes;
    }

    public String getVendorType() {
        return vendorType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isAssignDevice() {
        return assignDevice;
    }
}
