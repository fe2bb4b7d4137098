// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class HRVOriginData {
    private TimeData mTime;
    private int hrvValue;
    private String rate;
    private int tempOne;

    public HRVOriginData(TimeData mTime, int hrvValue, String rate, int tempOne) {
        this.mTime = mTime;
        this.hrvValue = hrvValue;
        this.rate = rate;
        this.tempOne = tempOne;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public String getRate() {
        return rate;
    }

    public int getTempOne() {
        return tempOne;
    }

    /** The record's day as yyyy-MM-dd, from its time. */
    public String getDate() {
        return mTime == null ? null : mTime.getDateForDb();
    }

    @Override
    public String toString() {
        return "HRVOriginData{" + "mTime=" + mTime + ", " + "hrvValue=" + hrvValue + ", " + "rate=" + rate + ", " + "tempOne=" + tempOne + "}";
    }
}
