/*
 * A mutable holder whose value, time and date fields share their names with the columns of
 * FatigueHelper's table.
 */
package com.eltavel.fitup.device.model;

/**
 * A fatigue measurement: value at time on date.
 */
public class FatigueBean {
    private int value;
    /**
     * A long, like date, so epoch-style millisecond values fit without truncation.
     */
    private long time;
    private long date;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints the fields in value, time, date order.
        return "FatigueBean{" +
                "value=" + value +
                ", time=" + time +
                ", date=" + date +
                '}';
    }
}
