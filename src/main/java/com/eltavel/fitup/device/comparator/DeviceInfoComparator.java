/*
 * Sorts DeviceInfoBean items by RSSI in descending order.
 */
package com.eltavel.fitup.device.comparator;

import com.eltavel.fitup.device.model.DeviceInfoBean;

import java.util.Comparator;

/**
 * Orders the list of found devices by signal, strongest (highest RSSI) first.
 */
public class DeviceInfoComparator implements Comparator<DeviceInfoBean> {

    @Override
    public int compare(DeviceInfoBean a, DeviceInfoBean b) {
        // Swapping the arguments reverses natural order, so -45 sorts ahead of -80;
        // Integer.compare cannot overflow as subtraction could.
        return Integer.compare(b.getRssi(), a.getRssi());
    }
}
