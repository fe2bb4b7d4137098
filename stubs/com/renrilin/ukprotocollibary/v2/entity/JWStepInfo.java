// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

/** Steps of one quarter-hour slot (offset) of a day. */
public class JWStepInfo extends JWHealthData {
    public int year;
    public int month;
    public int day;
    public int offset;
    public int step;

    public JWStepInfo(int year, int month, int day, int offset, int step) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.offset = offset;
        this.step = step;
    }
}
