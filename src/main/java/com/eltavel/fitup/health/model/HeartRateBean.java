/*
 * Mirrors one heart rate row: an int rate, time and date as longs, an int upload flag and the row
 * id. Every field except _id has a getter; _id is written through set_id and never read here. The
 * rate is a whole number, unlike the float rate of HeartGluBean.
 */
package com.eltavel.fitup.health.model;

/**
 * A heart rate reading as stored in the local database.
 */
public class HeartRateBean {
    private long time;
    private int rate;
    private long date;
    private int uploaded;
    private int _id;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
