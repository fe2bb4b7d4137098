/*
 * Holds the summary of one period: for systolic (High) and diastolic (Low) pressure, an average, a
 * maximum and a minimum each, plus the period's start time. The setters store values as given and
 * do not check that min ≤ avg ≤ max. toString prints all seven fields.
 */
package com.eltavel.fitup.health.model;

/**
 * Average, highest and lowest systolic/diastolic pressure of one period starting at time.
 */
public class BpStatisticsBean {
    /**
     * The averages are ints, so any fraction is dropped before they are set.
     */
    private int avgHigh;
    private int avgLow;
    /**
     * A long; the unit is the one used by the code that sets it.
     */
    private long time;
    private int maxHigh;
    /**
     * The first word names the statistic and the second the pressure, so maxLow is the highest
     * diastolic value and minHigh the lowest systolic one.
     */
    private int maxLow;
    private int minHigh;
    private int minLow;

    public int getAvgHigh() {
        return avgHigh;
    }

    public void setAvgHigh(int avgHigh) {
        this.avgHigh = avgHigh;
    }

    public int getAvgLow() {
        return avgLow;
    }

    public void setAvgLow(int avgLow) {
        this.avgLow = avgLow;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMaxHigh() {
        return maxHigh;
    }

    public void setMaxHigh(int maxHigh) {
        this.maxHigh = maxHigh;
    }

    public int getMaxLow() {
        return maxLow;
    }

    public void setMaxLow(int maxLow) {
        this.maxLow = maxLow;
    }

    public int getMinHigh() {
        return minHigh;
    }

    public void setMinHigh(int minHigh) {
        this.minHigh = minHigh;
    }

    public int getMinLow() {
        return minLow;
    }

    public void setMinLow(int minLow) {
        this.minLow = minLow;
    }

    @Override
    public String toString() {
        return "BpStatisticsBean{" +
                "avgHigh=" + avgHigh +
                ", avgLow=" + avgLow +
                ", time=" + time +
                ", maxHigh=" + maxHigh +
                ", maxLow=" + maxLow +
                ", minHigh=" + minHigh +
                ", minLow=" + minLow +
                '}';
    }
}
