// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class Spo2hOriginData {
    private TimeData mTime;
    private int oxygenValue;
    private int temp1;

    public Spo2hOriginData(TimeData mTime, int oxygenValue, int temp1) {
        this.mTime = mTime;
        this.oxygenValue = oxygenValue;
        this.temp1 = temp1;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getTemp1() {
        return temp1;
    }

    /** The record's day as yyyy-MM-dd, from its time. */
    public String getDate() {
        return mTime == null ? null : mTime.getDateForDb();
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{" + "mTime=" + mTime + ", " + "oxygenValue=" + oxygenValue + ", " + "temp1=" + temp1 + "}";
    }
}
