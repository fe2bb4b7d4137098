/*
 * Holds one meeting reminder: its date and time as separate year, month, day, hour and minute
 * fields, an on/off flag and a status typed with the protocol's ELongSeatStatus enum. Either
 * constructor can be used, and every field can be changed later through its setter. Nothing checks
 * that the date or time is valid.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ELongSeatStatus;

/**
 * A meeting reminder of the watch.
 */
public class Meeting {
    private ELongSeatStatus status;
    private boolean open;
    private int day;
    private int hour;
    private int minute;
    private int month;
    private int year;

    /**
     * Leaves every number at 0, open false and status null, for callers that fill the fields
     * through the setters.
     */
    public Meeting() {
    }

    /**
     * Arguments run from year down to minute, then open; status stays null until it is set.
     */
    public Meeting(int year, int month, int day, int hour, int minute, boolean open) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.open = open;
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "Meeting{" +
                "status=" + status +
                ", open=" + open +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", month=" + month +
                ", year=" + year +
                '}';
    }
}
