// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class HalfHourBpData {
    private TimeData time;
    private int highValue;
    private int lowValue;

    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    /** The record's day as yyyy-MM-dd, from its time. */
    public String getDate() {
        return time == null ? null : time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourBpData{" + "time=" + time + ", " + "highValue=" + highValue + ", " + "lowValue=" + lowValue + "}";
    }
}
