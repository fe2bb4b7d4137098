/*
 * Holds a device's name and number, both as Strings, the allowed app names, and a key.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * A device (name and number) that only the listed apps may use.
 */
public class RestrictedDeviceInfo {
    private String deviceName;
    private String deviceNum;
    private String supportAppNames;
    /**
     * Has a setter but no getter.
     */
    private String key;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * The setter takes a List but this returns a String, so the value cannot be read back as a
     * list; a null list stays null.
     */
    public String getSupportAppNames() {
        return supportAppNames;
    }

    public void setSupportAppNames(List<String> supportAppNames) {
        // Kept as the list's text, e.g. "[appA, appB]"; callers look the app name up in it as a substring.
        this.supportAppNames = supportAppNames == null ? null : supportAppNames.toString();
    }

    public void setKey(String key) {
        this.key = key;
    }
}
