// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.sleep.filter;

/** A sleep-state change placed on the night's time axis (minutes from 00:00 of the day before). */
public class SleepFilterData {
    public int year;
    public int month;
    public int day;
    public int minutes;
    public int minutesAxes;
    public int mode;

    public SleepFilterData(int year, int month, int day, int minutes, int minutesAxes, int mode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.minutes = minutes;
        this.minutesAxes = minutesAxes;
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

    public int getMinutesAxes() {
        return minutesAxes;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "SleepFilterData{" + year + "-" + month + "-" + day + " " + minutes + " axes=" + minutesAxes + " mode=" + mode + "}";
    }
}
