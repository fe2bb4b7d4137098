/*
 * Sorts DeviceInfoBean items by RSSI in descending order, like DeviceInfoComparator.
 */
package com.eltavel.fitup.device.comparator;

import com.eltavel.fitup.device.model.DeviceInfoBean;

import java.util.Comparator;

/**
 * Orders the devices within a scanned group by signal, strongest (highest RSSI) first, so the
 * group shows its nearest device.
 */
public class MyComparator2 implements Comparator<DeviceInfoBean> {

    @Override
    public int compare(DeviceInfoBean a, DeviceInfoBean b) {
        // Swapping b and a gives descending order, so -40 sorts before -75; Integer.compare avoids
        // subtraction overflow.
        return Integer.compare(b.getRssi(), a.getRssi());
    }
}
