/*
 * One plank period: the per-session durations, their total, the best duration and the period time
 * t, each set independently.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

/**
 * Plank totals of one period: the durations, the total and the best.
 */
public class PlankStatisticsBean {
    /**
     * Set directly by setTotalDuration and never summed from durations, so the caller must keep
     * the two in agreement.
     */
    private int totalDuration;
    private List<Integer> durations;
    private int highestDuration;
    private long t;

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setDurations(List<Integer> durations) {
        this.durations = durations;
    }

    public void setHighestDuration(int highestDuration) {
        this.highestDuration = highestDuration;
    }

    public void setT(long t) {
        this.t = t;
    }
}
