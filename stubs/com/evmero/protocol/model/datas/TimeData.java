// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import java.util.Locale;

/**
 * A point in time as the watch counts it (local time, month 1-12). Parts a constructor does not take stay 0.
 */
public class TimeData {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute);
        this.second = second;
    }

    /** Two digits with a leading zero below 10, e.g. 7 gives "07". */
    public static String getTwoStr(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /** The day as yyyy-MM-dd. */
    public String getDateForDb() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return getDateForDb() + String.format(Locale.US, " %02d:%02d:%02d", hour, minute, second);
    }
}
