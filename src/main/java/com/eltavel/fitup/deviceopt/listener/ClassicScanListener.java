/*
 * Covers a scan's start, stop and cancel, and reports each BluetoothDevice found through
 * onDeviceFond.
 */
package com.eltavel.fitup.deviceopt.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Result callback of a device job run through the device managers.
 */
public interface ClassicScanListener {
    void onDeviceFond(BluetoothDevice device);

    void onScanCancel();

    void onScanStart();

    void onScanStop();
}
