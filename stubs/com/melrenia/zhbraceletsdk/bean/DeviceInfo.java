// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class DeviceInfo {
    public int deviceBattery;
    public int deviceType;
    public String deviceVersionName;
    public int deviceVersionNumber;

    public DeviceInfo() {
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersionName() {
        return deviceVersionName;
    }

    public int getDeviceVersionNumber() {
        return deviceVersionNumber;
    }
}
