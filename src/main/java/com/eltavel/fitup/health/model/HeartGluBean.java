/*
 * Holds a heart rate as a float, with time, date, an int upload flag and a row id. Only rate and
 * time can be read back; date, uploaded and _id are set-only. Unlike HeartRateBean, the rate here
 * keeps fractions.
 */
package com.eltavel.fitup.health.model;

/**
 * A heart rate reading shown next to blood glucose data.
 */
public class HeartGluBean {
    private float rate;
    private long time;
    private long date;
    private int uploaded;
    private int _id;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
