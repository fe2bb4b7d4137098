/*
 * Holds a short summary of last night: deep and light minutes, quality, and the fall-asleep and
 * wake-up minute values. Each is a plain settable int with no checks, and a new instance reads all
 * zeros.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Last night's sleep summary from the watch.
 */
public class TodaySleep {
    private int deepMinutes;
    /**
     * Stored as given; nothing here converts it to a clock time or checks its range.
     */
    private int fallSleepMinute;
    private int lightMinutes;
    /**
     * Quality is taken as reported, with no scale enforced here.
     */
    private int quality;
    private int wakeUpMinute;

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public void setDeepMinutes(int deepMinutes) {
        this.deepMinutes = deepMinutes;
    }

    public int getFallSleepMinute() {
        return fallSleepMinute;
    }

    public void setFallSleepMinute(int fallSleepMinute) {
        this.fallSleepMinute = fallSleepMinute;
    }

    public int getLightMinutes() {
        return lightMinutes;
    }

    public void setLightMinutes(int lightMinutes) {
        this.lightMinutes = lightMinutes;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getWakeUpMinute() {
        return wakeUpMinute;
    }

    public void setWakeUpMinute(int wakeUpMinute) {
        this.wakeUpMinute = wakeUpMinute;
    }

    /**
     * Prints all five values for logging.
     */
    @Override
    public String toString() {
        return "TodaySleep{" +
                "deepMinutes=" + deepMinutes +
                ", fallSleepMinute=" + fallSleepMinute +
                ", lightMinutes=" + lightMinutes +
                ", quality=" + quality +
                ", wakeUpMinute=" + wakeUpMinute +
                '}';
    }
}
