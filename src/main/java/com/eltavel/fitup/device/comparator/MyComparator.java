/*
 * Sorts DeviceScanBean items by RSSI in descending order.
 */
package com.eltavel.fitup.device.comparator;

import com.eltavel.fitup.device.model.DeviceScanBean;

import java.util.Comparator;

/**
 * Orders the scanned device groups by signal, strongest (highest RSSI) first.
 */
public class MyComparator implements Comparator<DeviceScanBean> {

    @Override
    public int compare(DeviceScanBean a, DeviceScanBean b) {
        // Arguments swapped for descending order, so -50 comes before -90; equal RSSI compares as
        // 0.
        return Integer.compare(b.getRssi(), a.getRssi());
    }
}
