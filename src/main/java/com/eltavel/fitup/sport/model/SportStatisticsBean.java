/*
 * Totals for a period beginning at t: duration is a whole int, calories and distance are floats.
 * Each is set on its own, and no summing happens here.
 */
package com.eltavel.fitup.sport.model;

/**
 * Sport totals of one period starting at t: duration, distance and calories.
 */
public class SportStatisticsBean {
    private long t;
    private int totalDuration;
    private float totalCalories;
    private float totalDistance;

    public void setT(long t) {
        this.t = t;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }
}
