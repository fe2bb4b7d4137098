/*
 * Carries the heart rate summary of one period. The average is a float so fractions survive, while
 * the highest and lowest values are ints. date and rates have setters only.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Average, highest and lowest heart rate of one day, week or month, with the readings.
 */
public class AvgRateBean {
    private String date;
    private float avgRate;
    /**
     * The caller's list is stored as passed, not copied, so later changes to that list show here.
     */
    private List<Integer> rates;
    private int maxRate;
    private int minRate;

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }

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
}
