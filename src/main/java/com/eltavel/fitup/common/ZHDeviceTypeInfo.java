/*
 * Holds the ZH section, which is only a list of models and has no per-number extras.
 */
package com.eltavel.fitup.common;

import java.util.List;

/**
 * ZH family section of raw/devicetypeinfo: the models.
 */
public class ZHDeviceTypeInfo {
    private List<DeviceTypeInfoItem> devs;

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    @Override
    public String toString() {
        return "ZHDeviceTypeInfo{devs=" + devs + '}';
    }
}
