// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The library's preferences: what the watch last reported or was set to (WristbandManager keeps them up to date). */
public class SPWristbandConfigInfo {
    private static final String NAME = "SPWristbandConfigInfo";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return sp(context).getString("userId", "");
    }

    public static void setUserId(Context context, String userId) {
        sp(context).edit().putString("userId", userId).apply();
    }

    /** True once the first (full) sync with the bound watch has run. */
    public static boolean getFirstInitialFlag(Context context) {
        return sp(context).getBoolean("firstInitial", false);
    }

    public static void setFirstInitialFlag(Context context, boolean first) {
        sp(context).edit().putBoolean("firstInitial", first).apply();
    }

    public static boolean getDisturb(Context context) {
        return sp(context).getBoolean("disturb", false);
    }

    public static int getDisturbStartHour(Context context) {
        return sp(context).getInt("disturbStartHour", 22);
    }

    public static int getDisturbStartMinute(Context context) {
        return sp(context).getInt("disturbStartMinute", 0);
    }

    public static int getDisturbEndHour(Context context) {
        return sp(context).getInt("disturbEndHour", 7);
    }

    public static int getDisturbEndMinute(Context context) {
        return sp(context).getInt("disturbEndMinute", 0);
    }

    public static void setDisturb(Context context, boolean open, int startHour, int startMinute, int endHour, int endMinute) {
        sp(context).edit().putBoolean("disturb", open).putInt("disturbStartHour", startHour).putInt("disturbStartMinute", startMinute)
                .putInt("disturbEndHour", endHour).putInt("disturbEndMinute", endMinute).apply();
    }

    public static boolean getBpMeasure(Context context) {
        return sp(context).getBoolean("bpMeasure", false);
    }

    public static void setBpMeasure(Context context, boolean open) {
        sp(context).edit().putBoolean("bpMeasure", open).apply();
    }

    public static boolean getTempMeasure(Context context) {
        return sp(context).getBoolean("tempMeasure", false);
    }

    public static void setTempMeasure(Context context, boolean open) {
        sp(context).edit().putBoolean("tempMeasure", open).apply();
    }

    public static boolean getContinueHrpControl(Context context) {
        return sp(context).getBoolean("continueHrp", false);
    }

    public static void setContinueHrpControl(Context context, boolean open) {
        sp(context).edit().putBoolean("continueHrp", open).apply();
    }

    public static void setTempUnit(Context context, boolean celsius) {
        sp(context).edit().putBoolean("tempUnit", celsius).apply();
    }

    public static boolean getTempUnit(Context context) {
        return sp(context).getBoolean("tempUnit", true);
    }

    public static void setControlSwitchTurnOverWrist(Context context, boolean open) {
        sp(context).edit().putBoolean("turnOverWrist", open).apply();
    }

    public static boolean getBpPrivateMode(Context context) {
        return sp(context).getBoolean("bpPrivateMode", false);
    }

    public static int getBpPrivateHigh(Context context) {
        return sp(context).getInt("bpPrivateHigh", 0);
    }

    public static int getBpPrivateLow(Context context) {
        return sp(context).getInt("bpPrivateLow", 0);
    }

    public static void setBpPrivate(Context context, boolean mode, int high, int low) {
        sp(context).edit().putBoolean("bpPrivateMode", mode).putInt("bpPrivateHigh", high).putInt("bpPrivateLow", low).apply();
    }
}
