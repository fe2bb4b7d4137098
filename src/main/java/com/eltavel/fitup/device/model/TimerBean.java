/*
 * A mutable timer preset with an id and a tag.
 */
package com.eltavel.fitup.device.model;

/**
 * A countdown timer preset: hours, minutes, seconds and name.
 */
public class TimerBean {
    /**
     * hour, min and sec are stored unchecked, so 0:90:0 stays as given and is not normalised to
     * 1:30:0.
     */
    private int hour;
    private int min;
    private int sec;
    private String tag;
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
