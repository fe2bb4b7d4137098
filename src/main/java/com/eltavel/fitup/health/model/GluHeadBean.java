/*
 * Groups blood-sugar statistics under one date string, together with a float average, maximum and
 * minimum and an integer highestRate. Nothing here derives those summary numbers from the list, so
 * callers must set them to agree with sugarStatisticsBeans.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class GluHeadBean {
    private String date;
    /**
     * The setter stores and the getter returns the same list reference, so a caller who modifies
     * the list after setting it changes this bean's contents too.
     */
    private List<BloodSugarStatisticsBean> sugarStatisticsBeans;
    private float avg;
    private float max;
    private float min;
    private int highestRate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BloodSugarStatisticsBean> getSugarStatisticsBeans() {
        return sugarStatisticsBeans;
    }

    public void setSugarStatisticsBeans(List<BloodSugarStatisticsBean> sugarStatisticsBeans) {
        this.sugarStatisticsBeans = sugarStatisticsBeans;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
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

    public int getHighestRate() {
        return highestRate;
    }

    public void setHighestRate(int highestRate) {
        this.highestRate = highestRate;
    }

    /**
     * The list part of the text comes from each BloodSugarStatisticsBean's own toString.
     */
    @Override
    public String toString() {
        return "GluHeadBean{" +
                "date='" + date + '\'' +
                ", sugarStatisticsBeans=" + sugarStatisticsBeans +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", highestRate=" + highestRate +
                '}';
    }
}
