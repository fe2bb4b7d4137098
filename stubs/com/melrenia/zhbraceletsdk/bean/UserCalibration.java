// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class UserCalibration {
    public int userCalibrationDBP;
    public int userCalibrationHR;
    public int userCalibrationSBP;

    public UserCalibration() {
    }

    public int getUserCalibrationDBP() {
        return userCalibrationDBP;
    }

    public int getUserCalibrationHR() {
        return userCalibrationHR;
    }

    public int getUserCalibrationSBP() {
        return userCalibrationSBP;
    }
}
