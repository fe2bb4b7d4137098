/*
 * Holds one blood oxygen range as a low and a high value plus a drawType, and makes ranges
 * sortable by their high value. lowValue and drawType play no part in the ordering.
 */
package com.eltavel.fitup.health.model;

/**
 * A blood oxygen range (low to high) drawn as one bar; drawType 1 marks merged ranges.
 */
public class Spo2IntervalBean implements Comparable<Spo2IntervalBean> {
    private int lowValue;
    private int highValue;
    /**
     * drawType is 0 until set; 1 is the value that marks merged ranges.
     */
    private int drawType;

    /**
     * Orders ranges from the highest high value down, so Spo2StatisticsBean can merge each lower
     * range into the ones above it.
     */
    @Override
    public int compareTo(Spo2IntervalBean o) {
        // Passing the other value first makes the order descending without subtraction, so nothing
        // can overflow. Example: with this.highValue 95 and o.highValue 98, Integer.compare(98,
        // 95) returns 1, so the 98 range sorts first. Equal highs return 0 whatever the low values
        // are.
        return Integer.compare(o.highValue, highValue);
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }
}
