// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class SleepPrecisionData extends SleepData {
    private int next;
    private int laster;

    public int getNext() {
        return next;
    }

    public int getLaster() {
        return laster;
    }

    /**
     * A precision-sleep segment. next == 1: more segments of this night follow; laster == 1: this is the
     * last segment of a chain.
     */
    public SleepPrecisionData(String date, TimeData sleepDown, TimeData sleepUp, String sleepLine, int allSleepTime,
            int deepSleepTime, int lowSleepTime, int wakeCount, int sleepQulity, int cali_flag, int next, int laster) {
        super(date, sleepDown, sleepUp, sleepLine, allSleepTime, deepSleepTime, lowSleepTime, wakeCount, sleepQulity,
                cali_flag);
        this.next = next;
        this.laster = laster;
    }

    @Override
    public String toString() {
        return "SleepPrecisionData{" + "next=" + next + ", " + "laster=" + laster + "}";
    }
}
