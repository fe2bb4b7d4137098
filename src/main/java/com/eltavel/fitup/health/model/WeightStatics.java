/*
 * The average, highest and lowest weight of one date string, as one point of a weight chart. The
 * three figures are set separately, and nothing here checks that min <= avg <= max.
 */
package com.eltavel.fitup.health.model;

/**
 * Average, highest and lowest weight of one date.
 */
public class WeightStatics {
    private float avgWeight;
    private float maxWeight;
    private float minWeight;
    /**
     * Its setter comes before the other accessors, but it is set and read like the other fields.
     */
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public float getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(float maxWeight) {
        this.maxWeight = maxWeight;
    }

    public float getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(float minWeight) {
        this.minWeight = minWeight;
    }

    public String getDate() {
        return date;
    }
}
