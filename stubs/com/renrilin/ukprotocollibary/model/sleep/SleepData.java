// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.sleep;

/** One sleep-state change of the library's own store: from minutes of the day on, mode 1 light, 2 deep, 3 awake. */
public class SleepData {
    public int year;
    public int month;
    public int day;
    public int minutes;
    public int mode;

    public SleepData(int year, int month, int day, int minutes, int mode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.minutes = minutes;
        this.mode = mode;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }
}
