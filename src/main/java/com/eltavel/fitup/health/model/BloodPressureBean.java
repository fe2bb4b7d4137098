/*
 * Mirrors one blood pressure row: the two pressures, time and date as longs, an int manual flag,
 * an int upload flag and the row id. toString prints every field, including _id, which has only a
 * setter.
 */
package com.eltavel.fitup.health.model;

/**
 * A blood pressure reading as stored in the local database; isManual 1 = measured on demand.
 */
public class BloodPressureBean {
    private int highPressure;
    private int lowPressure;
    /**
     * time and date are separate longs; the unit of each is whatever the code filling the bean
     * uses.
     */
    private long time;
    private long date;
    private int isManual;
    /**
     * An int flag rather than a boolean, like the uploaded int column of the temperature table.
     */
    private int uploaded;
    /**
     * Written through set_id; there is no getter, so only toString exposes it.
     */
    private int _id;

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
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

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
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

    /**
     * Prints all seven fields in declaration order, for logging and debugging.
     */
    @Override
    public String toString() {
        return "BloodPressureBean{" +
                "highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", time=" + time +
                ", date=" + date +
                ", isManual=" + isManual +
                ", uploaded=" + uploaded +
                ", _id=" + _id +
                '}';
    }
}
