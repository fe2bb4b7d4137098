// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

/** A meeting reminder at a date and time, when enabled. */
public class MeetingInfo {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final boolean enable;

    public MeetingInfo(int year, int month, int day, int hour, int minute, boolean enable) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.enable = enable;
    }
}
