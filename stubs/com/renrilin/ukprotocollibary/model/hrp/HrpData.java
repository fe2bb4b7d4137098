// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.hrp;

/** One heart-rate sample of the library's own store. */
public class HrpData {
    public int year;
    public int month;
    public int day;
    public int minutes;
    public int value;

    public HrpData() {
    }

    public HrpData(int year, int month, int day, int minutes, int value) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.minutes = minutes;
        this.value = value;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getValue() {
        return value;
    }
}
