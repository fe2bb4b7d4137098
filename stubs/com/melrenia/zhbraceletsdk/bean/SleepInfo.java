// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class SleepInfo {
    public List<SleepData> sleepData = new ArrayList<>();
    public String sleepDate;
    public float sleepDeepTime;
    public int sleepLightTime;
    public float sleepTotalTime;
    public int sleepWakingNumber;

    public SleepInfo() {
    }

    public List<SleepData> getSleepData() {
        return sleepData;
    }

    public String getSleepDate() {
        return sleepDate;
    }

    public float getSleepDeepTime() {
        return sleepDeepTime;
    }

    public int getSleepLightTime() {
        return sleepLightTime;
    }

    public float getSleepTotalTime() {
        return sleepTotalTime;
    }

    public int getSleepWakingNumber() {
        return sleepWakingNumber;
    }
}
