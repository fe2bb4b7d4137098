/*
 * Holds the VEP section. It is filled only from outside, since it has no setters, and toString
 * expands fullSpo2Nums with Arrays.toString.
 */
package com.eltavel.fitup.common;

import java.util.Arrays;
import java.util.List;

/**
 * VEP family section of raw/devicetypeinfo: the models and the device numbers with all-day SpO2.
 */
public class VEPDeviceTypeInfo {
    private List<DeviceTypeInfoItem> devs;
    private Integer[] fullSpo2Nums;

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    public Integer[] getFullSpo2Nums() {
        return fullSpo2Nums;
    }

    @Override
    public String toString() {
        return "VEPDeviceTypeInfo{devs=" + devs + ", fullSpo2Nums=" + Arrays.toString(fullSpo2Nums) + '}';
    }
}
