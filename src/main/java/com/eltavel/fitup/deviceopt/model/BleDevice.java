/*
 * Adds only two constructors to DeviceInfoBean; every field and accessor comes from the parent
 * class.
 */
package com.eltavel.fitup.deviceopt.model;

import com.eltavel.fitup.device.model.DeviceInfoBean;

/**
 * A watch found by a Bluetooth scan (name, rssi, mac, advertised service uuids); the same record as
 * DeviceInfoBean.
 */
public class BleDevice extends DeviceInfoBean {

    public BleDevice() {
    }

    /**
     * Fills name, rssi and mac through the inherited setters; all other fields keep the parent's
     * defaults.
     */
    public BleDevice(String name, int rssi, String mac) {
        setName(name);
        setRssi(rssi);
        setMac(mac);
    }
}
