/*
 * Holds how long the screen stays lit, the shortest and longest allowed duration, and a status
 * from the protocol library. All four are plain read/write values.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.EScreenLightTime;

/**
 * How long the watch screen stays lit, with the allowed range.
 */
public class ScreenLightTime {
    private EScreenLightTime status;
    private int maxDuration;
    private int minDuration;
    private int duration;

    public EScreenLightTime getStatus() {
        return status;
    }

    public void setStatus(EScreenLightTime status) {
        this.status = status;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Does not clamp the value to the minDuration to maxDuration range; callers must keep it in
     * range themselves.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
