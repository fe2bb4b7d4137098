// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MotionInfo {
    public float motionCalorie;
    public List<Integer> motionData = new ArrayList<>();
    public String motionDate;
    public float motionDistance;
    public int motionStep;

    public MotionInfo() {
    }

    public float getMotionCalorie() {
        return motionCalorie;
    }

    public List<Integer> getMotionData() {
        return motionData;
    }

    public String getMotionDate() {
        return motionDate;
    }

    public float getMotionDistance() {
        return motionDistance;
    }

    public int getMotionStep() {
        return motionStep;
    }
}
