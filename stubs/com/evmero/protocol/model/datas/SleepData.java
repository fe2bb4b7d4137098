// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

/**
 * One night of sleep: fall-asleep and wake-up times, minutes per stage, wake count, quality and the
 * sleep line (one character per minute-slot of the night).
 */
public class SleepData {
    private String date;
    private TimeData sleepDown;
    private TimeData sleepUp;
    private String sleepLine;
    private int allSleepTime;
    private int deepSleepTime;
    private int lowSleepTime;
    private int wakeCount;
    private int sleepQulity;
    private int cali_flag;

    public SleepData(String date, TimeData sleepDown, TimeData sleepUp, String sleepLine, int allSleepTime, int deepSleepTime, int lowSleepTime, int wakeCount, int sleepQulity, int cali_flag) {
        this.date = date;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        this.sleepLine = sleepLine;
        this.allSleepTime = allSleepTime;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.wakeCount = wakeCount;
        this.sleepQulity = sleepQulity;
        this.cali_flag = cali_flag;
    }

    public String getDate() {
        return date;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        return "SleepData{" + "date=" + date + ", " + "sleepDown=" + sleepDown + ", " + "sleepUp=" + sleepUp + ", " + "sleepLine=" + sleepLine + ", " + "allSleepTime=" + allSleepTime + ", " + "deepSleepTime=" + deepSleepTime + ", " + "lowSleepTime=" + lowSleepTime + ", " + "wakeCount=" + wakeCount + ", " + "sleepQulity=" + sleepQulity + ", " + "cali_flag=" + cali_flag + "}";
    }
}
