/*
 * Holds the wear detection switch and the outcome of reading or writing it. open can only be set,
 * so toString is the only place its value shows.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Wear detection of the watch: on/off.
 */
public class WearDetect {
    private OptStatus optStatus;
    private boolean open;

    public OptStatus getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(OptStatus optStatus) {
        this.optStatus = optStatus;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "WearDetect{" +
                "optStatus=" + optStatus +
                ", open=" + open +
                '}';
    }
}
