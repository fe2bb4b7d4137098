// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class HalfHourRateData {
    private TimeData time;
    private int rateValue;

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getRateValue() {
        return rateValue;
    }

    /** The record's day as yyyy-MM-dd, from its time. */
    public String getDate() {
        return time == null ? null : time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourRateData{" + "time=" + time + ", " + "rateValue=" + rateValue + "}";
    }
}
