// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class HalfHourSportData {
    private TimeData time;
    private int stepValue;
    private int sportValue;
    private double disValue;
    private double calValue;

    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    /** The record's day as yyyy-MM-dd, from its time. */
    public String getDate() {
        return time == null ? null : time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourSportData{" + "time=" + time + ", " + "stepValue=" + stepValue + ", " + "sportValue=" + sportValue + ", " + "disValue=" + disValue + ", " + "calValue=" + calValue + "}";
    }
}
