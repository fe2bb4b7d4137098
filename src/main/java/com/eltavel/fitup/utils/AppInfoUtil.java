/*
 * Stateless static helpers. The name and phone functions work only on the text given, the Build
 * getters return fixed platform fields, and both version getters share info, which looks up this
 * app's own PackageInfo.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's version, the phone's brand/model/Android version, and short forms of a user's name and
 * phone number for display.
 */
public class AppInfoUtil {
    /** Names longer than this are cut and end with "...". */
    public static final int NAME_MAX_LENGTH = 12;

    /**
     * Null gives an empty string. A 15-character name keeps its first 12 characters plus "...", so
     * the result is 15 long again.
     */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() <= NAME_MAX_LENGTH) {
            return name;
        }
        return name.substring(0, NAME_MAX_LENGTH) + "...";
    }

    /** The phone number with its middle hidden: 13812345678 gives 138****5678. */
    public static String dealPhoneNumber(String phoneNumber) {
        // Null and numbers under 7 characters come back unchanged; at exactly 7 the loop adds no
        // star, since 3 plus 4 characters are kept.
        if (phoneNumber == null || phoneNumber.length() < 7) {
            return phoneNumber;
        }
        int keepEnd = 4;
        int keepStart = 3;
        StringBuilder sb = new StringBuilder(phoneNumber.substring(0, keepStart));
        for (int i = keepStart; i < phoneNumber.length() - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(phoneNumber.substring(phoneNumber.length() - keepEnd));
        return sb.toString();
    }

    public static String getBand() {
        return Build.BRAND;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns null when the package manager cannot find this app's own package; each version
     * getter turns that into its default.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = info(context);
        // Gives an empty string for a missing PackageInfo and for a null versionName;
        // getAppVersionCode gives 0 in the missing case.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo pi = info(context);
        return pi == null ? 0 : pi.versionCode;
    }
}
