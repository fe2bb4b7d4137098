/*
 * Read-only holder of an app type, a numeric version code and a version name. There are no
 * setters, so the fields stay 0 or null unless filled reflectively, for example by Gson.
 */
package com.eltavel.fitup.network;

/**
 * The newest version of one app.
 */
public class AppVersion {
    private int appType;
    private int versionCode;
    private String versionName;

    public int getAppType() {
        return appType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
