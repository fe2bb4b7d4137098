/*
 * Holds the automatic heart rate measuring switch and its interval as plain values with no range
 * checks; a new instance is off with interval 0.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Automatic heart rate measuring: on/off and the interval.
 */
public class HrDetect {
    private boolean open;
    private int interval;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
