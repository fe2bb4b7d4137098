/*
 * An installed app's name, icon and package name with a checked flag, all mutable through setters.
 */
package com.eltavel.fitup.device.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app whose notifications may be forwarded to the watch.
 */
public class OtherNotify {
    /**
     * Defaults to false, so a new entry is unchecked until setChecked(true) is called.
     */
    private boolean checked;
    private String appName;
    private Drawable icon;
    private String packageName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The package name is the only field here that also appears in OtherNotifyHelper's columns.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
