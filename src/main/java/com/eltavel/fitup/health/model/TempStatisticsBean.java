/*
 * Temperature figures for one period starting at time: the average, highest and lowest reading and
 * the readings themselves. The summary values are set separately, so they stay correct only if the
 * caller sets them from temps.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Average, highest and lowest temperature of one period starting at time, with the readings.
 */
public class TempStatisticsBean {
    private float avgTemp;
    /**
     * Boxed Float values, so the list can hold null elements, and reading them as primitive floats
     * would then throw.
     */
    private List<Float> temps;
    /**
     * The start of the period. Its unit is whatever the producer used.
     */
    private long time;
    private float max;
    private float min;

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public List<Float> getTemps() {
        return temps;
    }

    public void setTemps(List<Float> temps) {
        this.temps = temps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    @Override
    public String toString() {
        // The list is printed through its own toString, for example [36.5, 36.7], and a null list
        // prints as null.
        return "TempStatisticsBean{" +
                "avgTemp=" + avgTemp +
                ", temps=" + temps +
                ", time=" + time +
                ", max=" + max +
                ", min=" + min +
                '}';
    }
}
