/*
 * Getter-only holder: firmwares holds FontDeviceInfo entries, each a device number with its
 * accepted version codes, beside text and int versions.
 */
package com.eltavel.fitup.device.model;

/**
 * A font file for the watch: version, path and the devices it fits.
 */
public class FontInfo {
    private FontDeviceInfo[] firmwares;
    private String path;
    private String version;
    private int versionCode;

    public FontDeviceInfo[] getFirmwares() {
        return firmwares;
    }

    public String getPath() {
        return path;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
