/*
 * Holds one model entry, with no setters and no constructor, so its fields are only filled from
 * outside. An unset field stays null, and userManual stays false. The getters hand out the arrays
 * themselves, and toString prints the arrays element by element through Arrays.toString.
 */
package com.eltavel.fitup.common;

import java.util.Arrays;

/**
 * One device model of raw/devicetypeinfo: its type (model key), the advertised names and device
 * numbers that belong to it, the product picture and whether it has a user manual.
 */
public class DeviceTypeInfoItem {
    private String type;
    private String[] names;
    private Integer[] nums;
    private String productImage;
    private boolean userManual;

    public String getType() {
        return type;
    }

    public String[] getNames() {
        return names;
    }

    public Integer[] getNums() {
        return nums;
    }

    public String getProductImage() {
        return productImage;
    }

    public boolean isUserManual() {
        return userManual;
    }

    @Override
    public String toString() {
        return "DeviceTypeInfoItem{" +
                "type='" + type + '\'' +
                ", names=" + Arrays.toString(names) +
                ", nums=" + Arrays.toString(nums) +
                ", productImage='" + productImage + '\'' +
                ", userManual=" + userManual +
                '}';
    }
}
