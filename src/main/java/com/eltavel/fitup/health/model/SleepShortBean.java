/*
 * Holds sleep totals for one day, week or month, by stage, plus a date label. awakeSleep, date and
 * eyeMoveSleep have setters only, so they cannot be read back through this class.
 */
package com.eltavel.fitup.health.model;

/**
 * Sleep totals (deep, light, eye-move, awake, total) of one day, week or month.
 */
public class SleepShortBean {
    /**
     * totalSleep is its own field and is not summed from deepSleep, lowSleep, awakeSleep and
     * eyeMoveSleep.
     */
    private int totalSleep;
    private int deepSleep;
    private int lowSleep;
    private int awakeSleep;
    private String date;
    private int eyeMoveSleep;

    public int getTotalSleep() {
        return totalSleep;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLowSleep() {
        return lowSleep;
    }

    public void setLowSleep(int lowSleep) {
        this.lowSleep = lowSleep;
    }

    public void setAwakeSleep(int awakeSleep) {
        this.awakeSleep = awakeSleep;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEyeMoveSleep(int eyeMoveSleep) {
        this.eyeMoveSleep = eyeMoveSleep;
    }
}
