/*
 * One body-temperature chart page for a date string: the overall average, maximum and minimum,
 * plus the per-period TempStatisticsBean entries behind them. The values are set as given; nothing
 * here derives the summary from temps.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The body temperature chart page of one date.
 */
public class TempHeadBean {
    private String date;
    private float average;
    private float max;
    private float min;
    /**
     * Each entry covers one period with its own average, extremes and raw readings.
     */
    private List<TempStatisticsBean> temps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public List<TempStatisticsBean> getTemps() {
        return temps;
    }

    public void setTemps(List<TempStatisticsBean> temps) {
        this.temps = temps;
    }
}
