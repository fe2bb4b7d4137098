/*
 * A device number paired with an int array of font version codes; both have getters and no
 * setters.
 */
package com.eltavel.fitup.device.model;

/**
 * A device number and the font versions it takes.
 */
public class FontDeviceInfo {
    private int deviceNum;
    private int[] versionCodes;

    public int getDeviceNum() {
        return deviceNum;
    }

    public int[] getVersionCodes() {
        return versionCodes;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the codes, such as [3, 5], and prints null for a missing array.
        return "FontDeviceInfo{" +
                "deviceNum=" + deviceNum +
                ", versionCodes=" + java.util.Arrays.toString(versionCodes) +
                '}';
    }
}
