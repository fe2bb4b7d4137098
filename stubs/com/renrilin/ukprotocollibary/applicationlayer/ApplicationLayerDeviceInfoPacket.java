// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerDeviceInfoPacket {
    public int deviceNumber;
    public int fontVersionCode;
    public String fontVersionName;
    public int versionCode;
    public String versionName;

    public ApplicationLayerDeviceInfoPacket() {
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public int getFontVersionCode() {
        return fontVersionCode;
    }

    public String getFontVersionName() {
        return fontVersionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
