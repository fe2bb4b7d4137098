// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.service;

/** The library's own store of the settings last sent to the bracelet (kept in memory). */
public class BraceletSettingsStore {
    private static String deviceAddress = "";
    private static boolean timeFormat24 = true;
    private static boolean metric = true;
    private static boolean taiWan;
    private static boolean notDisturb;
    private static boolean continuousHr;
    private static int language;
    private static int targetStep;
    private static int targetSleep;
    private static int userAge;
    private static int userHeight;
    private static int userWeight;
    private static boolean userSex;
    private static int calibrationHr;
    private static int calibrationSbp;
    private static int calibrationDbp;
    private static int screensaverNumber;
    private static int screensaverTextColor;
    private static int screensaverX;
    private static int screensaverY;
    private static boolean screensaverEnabled;
    private static int screensaverWidth;
    private static int screensaverHeight;
    private static int screensaverCoordinateX;
    private static int screensaverCoordinateY;

    public static String getDeviceAddress() {
        return deviceAddress;
    }

    public static void setDeviceAddress(String address) {
        deviceAddress = address == null ? "" : address;
    }

    public static void setTimeFormat(boolean is24) {
        timeFormat24 = is24;
    }

    public static void setUnit(boolean isMetric) {
        metric = isMetric;
    }

    public static void setTaiWan(boolean enable) {
        taiWan = enable;
    }

    public static void setNotDisturb(boolean enable) {
        notDisturb = enable;
    }

    public static void setContinuousHr(boolean enable) {
        continuousHr = enable;
    }

    public static void setLanguage(int lan) {
        language = lan;
    }

    public static void setTargetStep(int step) {
        targetStep = step;
    }

    public static void setTargetSleep(int sleep) {
        targetSleep = sleep;
    }

    public static void setUserAge(int age) {
        userAge = age;
    }

    public static void setUserHeight(int height) {
        userHeight = height;
    }

    public static void setUserWeight(int weight) {
        userWeight = weight;
    }

    public static void setUserSex(boolean man) {
        userSex = man;
    }

    public static void setCalibrationHr(int hr) {
        calibrationHr = hr;
    }

    public static void setCalibrationSbp(int sbp) {
        calibrationSbp = sbp;
    }

    public static void setCalibrationDbp(int dbp) {
        calibrationDbp = dbp;
    }

    public static void setScreensaverNumber(int number) {
        screensaverNumber = number;
    }

    public static void setScreensaverTextColor(int color) {
        screensaverTextColor = color;
    }

    public static void setScreensaverX(int x) {
        screensaverX = x;
    }

    public static void setScreensaverY(int y) {
        screensaverY = y;
    }

    public static void setScreensaverEnabled(boolean enabled) {
        screensaverEnabled = enabled;
    }

    public static int getScreensaverNumber() {
        return screensaverNumber;
    }

    public static int getScreensaverTextColor() {
        return screensaverTextColor;
    }

    public static int getScreensaverX() {
        return screensaverX;
    }

    public static int getScreensaverY() {
        return screensaverY;
    }

    public static boolean isScreensaverEnabled() {
        return screensaverEnabled;
    }

    /** Screen and time-area sizes, as the bracelet reported them in its screensaver info. */
    static void setScreensaverBounds(int width, int height, int timeWidth, int timeHeight) {
        screensaverWidth = width;
        screensaverHeight = height;
        screensaverCoordinateX = timeWidth;
        screensaverCoordinateY = timeHeight;
    }

    public static int getScreensaverWidth() {
        return screensaverWidth;
    }

    public static int getScreensaverHeight() {
        return screensaverHeight;
    }

    public static int getScreensaverCoordinateX() {
        return screensaverCoordinateX;
    }

    public static int getScreensaverCoordinateY() {
        return screensaverCoordinateY;
    }
}
