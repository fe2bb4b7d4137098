/*
 * Holds one period's heart rate summary: avgHr, max and min, the period start in time, and the
 * list of rates it came from. The list can be set but has no getter, so it cannot be read back
 * through this class.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Average, highest and lowest heart rate of one period starting at time.
 */
public class HrStatisticsBean {
    private int avgHr;
    private int max;
    private int min;
    private long time;
    private List<Integer> rates;

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through.
     */
    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }
}
