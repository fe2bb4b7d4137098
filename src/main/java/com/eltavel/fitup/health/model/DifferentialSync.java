/*
 * Records a device MAC, the last synced date string and an int position. A fresh bean reports
 * position 0 until setPosition is called.
 */
package com.eltavel.fitup.health.model;

/**
 * Where the last sync from a watch stopped (device, position and date), to read only what is new.
 */
public class DifferentialSync {
    private String deviceMac;
    private String lastDate;
    /**
     * An int with no bounds check; callers may store any value, including a negative one.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
