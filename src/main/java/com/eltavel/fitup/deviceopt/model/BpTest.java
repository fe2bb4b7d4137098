/*
 * Holds one blood pressure reading with its progress, detect status and the date and minute it
 * belongs to. It is filled either field by field through setters, or in one step from a BpData,
 * which also stamps it with the phone's current date and time. toString prints every field on one
 * line.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import java.util.Calendar;

/**
 * A blood pressure measurement in progress or finished on the watch.
 */
public class BpTest {
    /**
     * Systolic value, copied from BpData.getHighPressure in the BpData constructor.
     */
    private int highBp;
    /**
     * Diastolic value, copied from BpData.getLowPressure.
     */
    private int lowBp;
    /**
     * Stays null when the no-argument constructor is used and setStatus is never called; toString
     * then prints null.
     */
    private EBPDetectStatus status;
    /**
     * Minutes since midnight, 0 to 1439; 14:35 gives 14 * 60 + 35 = 875.
     */
    private int minutes;
    private int progress;
    private int day;
    private int month;
    /**
     * Stored as the year minus 2000, not as the full year.
     */
    private int year;

    /**
     * Leaves every number at 0 and status null, so a caller must set each field it needs.
     */
    public BpTest() {
    }

    /**
     * A live test step from a VEP watch; the reading is dated now (year since 2000, minutes of the day).
     */
    public BpTest(BpData bpData) {
        this.status = bpData.getStatus();
        this.progress = bpData.getProgress();
        this.highBp = bpData.getHighPressure();
        this.lowBp = bpData.getLowPressure();
        // The date comes from the phone's clock at construction, not from bpData, so a step
        // handled late is stamped with the later time.
        Calendar now = Calendar.getInstance();
        this.year = now.get(Calendar.YEAR) - 2000;
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);
        // Only hour and minute count; seconds are dropped.
        this.minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    public int getHighBp() {
        return highBp;
    }

    public void setHighBp(int highBp) {
        this.highBp = highBp;
    }

    public int getLowBp() {
        return lowBp;
    }

    public void setLowBp(int lowBp) {
        this.lowBp = lowBp;
    }

    public EBPDetectStatus getStatus() {
        return status;
    }

    public void setStatus(EBPDetectStatus status) {
        this.status = status;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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
        return "BpTest{" +
                "highBp=" + highBp +
                ", lowBp=" + lowBp +
                ", status=" + status +
                ", minutes=" + minutes +
                ", progress=" + progress +
                ", day=" + day +
                ", month=" + month +
                ", year=" + year +
                '}';
    }
}
