// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

/**
 * One five-minute record of the watch: the day, the time, its package number within the day
 * (1..allPackage) and the heart rate.
 */
public class OriginData {
    private String date;
    private TimeData mTime;
    private int allPackage;
    private int packageNumber;
    private int rateValue;

    public OriginData() {
    }

    public String getDate() {
        return date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        return "OriginData{" + "date=" + date + ", " + "mTime=" + mTime + ", " + "allPackage=" + allPackage + ", " + "packageNumber=" + packageNumber + ", " + "rateValue=" + rateValue + "}";
    }
}
