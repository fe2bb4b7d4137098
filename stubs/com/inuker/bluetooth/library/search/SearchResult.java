// Stand-in for the BluetoothKit scan library (com.inuker.bluetooth.library) (not served): a small working replacement with only the members the app calls.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/** One device found by a search. */
public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public String name;
    public String address;

    public SearchResult() {
    }

    /**
     * Takes a name where BluetoothKit's result takes the scan record bytes.
     */
    public SearchResult(BluetoothDevice device, int rssi, String name) {
        this.device = device;
        this.rssi = rssi;
        this.name = name;
        this.address = device == null ? null : device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        if (address != null) {
            return address;
        }
        return device == null ? "" : device.getAddress();
    }
}
