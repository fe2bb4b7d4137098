// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary;

public class WristbandScanCallback {
    public WristbandScanCallback() {
    }

    public void onCancelLeScan() {
    }

    public void onLeScanEnable(boolean enable) {
    }

    public void onStartLeScan() {
    }

    public void onStopLeScan() {
    }

    public void onWristbandDeviceFind(android.bluetooth.BluetoothDevice device, int rssi, android.bluetooth.le.ScanRecord scanRecord) {
    }

    public void onWristbandDeviceFind(android.bluetooth.BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onWristbandLoginStateChange(boolean isLogin) {
    }
}
