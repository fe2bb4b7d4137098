/*
 * Holds the heart rate alarm switch and its upper and lower limits, with a status typed by the
 * protocol library's enum rather than OptStatus. The setters accept any int and do not check that
 * minRate is below maxRate.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.EHeartWaringStatus;

/**
 * The heart rate alarm of the watch: on/off and the limits.
 */
public class HeartRateReminder {
    private int maxRate;
    private int minRate;
    private boolean open;
    /**
     * Null until set; unlike most settings here it is an EHeartWaringStatus, not an OptStatus.
     */
    private EHeartWaringStatus status;

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public EHeartWaringStatus getStatus() {
        return status;
    }

    public void setStatus(EHeartWaringStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HeartRateReminder{" +
                "maxRate=" + maxRate +
                ", minRate=" + minRate +
                ", open=" + open +
                ", status=" + status +
                '}';
    }
}
