// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.sport;

import java.util.Date;

/** One step record of the library's own store: the steps of a quarter-hour slot (offset) of a day. */
public class SportData {
    public Long id;
    public int year;
    public int month;
    public int day;
    public int offset;
    public int mode;
    public int stepCount;
    public int activeTime;
    public int calory;
    public int distance;
    public Date date;
    public String userId;

    public SportData() {
    }

    public SportData(Long id, int year, int month, int day, int offset, int mode, int stepCount, int activeTime,
                     int calory, int distance, Date date, String userId) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.offset = offset;
        this.mode = mode;
        this.stepCount = stepCount;
        this.activeTime = activeTime;
        this.calory = calory;
        this.distance = distance;
        this.date = date;
        this.userId = userId;
    }

    public Long getId() {
        return id;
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

    public int getOffset() {
        return offset;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "SportData{" + year + "-" + month + "-" + day + " offset=" + offset + " step=" + stepCount
                + " cal=" + calory + " dist=" + distance + "}";
    }
}
