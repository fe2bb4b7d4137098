// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLightTime;

public class ScreenLightTimeData {
    private EScreenLightTime screenLightState;
    private int currentDuration;
    private int maxDuration;
    private int minDuration;

    public ScreenLightTimeData(EScreenLightTime screenLightState, int currentDuration, int maxDuration, int minDuration) {
        this.screenLightState = screenLightState;
        this.currentDuration = currentDuration;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    public EScreenLightTime getScreenLightState() {
        return screenLightState;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    @Override
    public String toString() {
        return "ScreenLightTimeData{" + "screenLightState=" + screenLightState + ", " + "currentDuration=" + currentDuration + ", " + "maxDuration=" + maxDuration + ", " + "minDuration=" + minDuration + "}";
    }
}
