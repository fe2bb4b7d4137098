// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.model;

/** What the target reports before an upgrade. */
public class OtaDeviceInfo {
    private final String address;
    private final String version;
    private final int battery;

    public OtaDeviceInfo(String address, String version, int battery) {
        this.address = address;
        this.version = version;
        this.battery = battery;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{address=" + address + ", version=" + version + ", battery=" + battery + "}";
    }
}
