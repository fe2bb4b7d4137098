// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.linstener;

import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

public class SimplePerformerListener {
    public SimplePerformerListener() {
    }

    public int getSleepQuality(float fallSleep, float deep, float sleepAll, int wake) {
        return 0;
    }

    public void onResponseCheckDevice(boolean b) {
    }

    public void onResponseCloseCall() {
    }

    public void onResponseComplete() {
    }

    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
    }

    public void onResponseFindPhone() {
    }

    public void onResponseHeartInfo(HeartInfo heartInfo) {
    }

    public void onResponseMotionInfo(MotionInfo motionInfo) {
    }

    public void onResponsePhoto() {
    }

    public void onResponseScreensaverInfo(ScreensaverInfo screensaverInfo) {
    }

    public void onResponseScreensaverProgress(float i) {
    }

    public void onResponseScreensaverState(boolean b) {
    }

    public void onResponseSleepInfo(SleepInfo sleepInfo) {
    }

    public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
    }
}
