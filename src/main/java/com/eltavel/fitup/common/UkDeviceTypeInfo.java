/*
 * Holds the UK section. Like the other family sections, it has no setters, so its fields stay null
 * unless they are filled from outside.
 */
package com.eltavel.fitup.common;

import java.util.Arrays;
import java.util.List;

/**
 * UK family section of raw/devicetypeinfo: the models and the device numbers with audio.
 */
public class UkDeviceTypeInfo {
    private List<DeviceTypeInfoItem> devs;
    private Integer[] audioNums;

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    public Integer[] getAudioNums() {
        return audioNums;
    }

    @Override
    public String toString() {
        return "UkDeviceTypeInfo{devs=" + devs + ", audioNums=" + Arrays.toString(audioNums) + '}';
    }
}
