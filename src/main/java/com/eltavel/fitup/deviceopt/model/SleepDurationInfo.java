/*
 * Holds one stretch of a night as a type and a duration, fixed at construction.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * One stretch of a night: its sleep type and length.
 */
public class SleepDurationInfo {
    private int duration;
    private int type;

    /**
     * Takes type before duration, the opposite of the field order.
     */
    public SleepDurationInfo(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
