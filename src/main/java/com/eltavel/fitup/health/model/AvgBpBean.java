/*
 * Holds one systolic/diastolic pair of averages keyed by a date string. The date has only a
 * setter, so nothing in this class reads it back.
 */
package com.eltavel.fitup.health.model;

/**
 * Average blood pressure of one day, week or month (date is its key).
 */
public class AvgBpBean {
    private String date;
    /**
     * An int, so any fraction is dropped by whoever computes the average.
     */
    private int highPressure;
    private int lowPressure;

    public void setDate(String date) {
        this.date = date;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }
}
