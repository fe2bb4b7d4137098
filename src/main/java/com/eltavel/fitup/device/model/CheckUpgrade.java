/*
 * A plain mutable holder: callers set the device number, vendor type and version code, and the
 * getters read them back unchanged.
 */
package com.eltavel.fitup.device.model;

/**
 * Request body of FitupHttpUtil.checkUpgrade.
 */
public class CheckUpgrade {
    private int deviceNumber;
    private String vendorType;
    /**
     * An int, so versions compare as numbers rather than text.
     */
    private int versionCode;

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
