/*
 * Holds a sedentary-reminder window from a start time to an end time, with a threshold, an on/off
 * flag and flags for what the reminder supports. It is filled from protocol LongSeatData or from
 * raw values.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.enums.ELongSeatStatus;

/**
 * 久坐提醒
 */
public class LongSeat {
    /**
     * Stays null when the object is built from raw values, because only the LongSeatData
     * constructor sets it.
     */
    private ELongSeatStatus status;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Copied as given from either source, with no unit conversion or bounds check.
     */
    private int threshold;
    private boolean isOpen;
    /**
     * True only for objects built from LongSeatData; the raw-value constructor and the no-arg one
     * leave it false.
     */
    private boolean supportMinute;
    private boolean supportAllTime; // 是否支持 久坐24小时

    /**
     * Every field stays at its default: status null, times and threshold 0, and all flags false.
     */
    public LongSeat() {
    }

    /**
     * Start and end values are stored without checking that the start comes before the end or that
     * hours and minutes are in range.
     */
    public LongSeat(int startHour, int startMinute, int endHour, int endMinute, int threshold, boolean isOpen) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.isOpen = isOpen;
        this.supportMinute = false;
        this.supportAllTime = false;
    }

    /**
     * Differs from the raw-value constructor only in copying status and setting supportMinute to
     * true; supportAllTime stays false in both, so only setSupportAllTime turns it on.
     */
    public LongSeat(LongSeatData longSeat) {
        this.status = longSeat.getStatus();
        this.startHour = longSeat.getStartHour();
        this.startMinute = longSeat.getStartMinute();
        this.endHour = longSeat.getEndHour();
        this.endMinute = longSeat.getEndMinute();
        this.threshold = longSeat.getThreshold();
        this.isOpen = longSeat.isOpen();
        this.supportMinute = true;
        this.supportAllTime = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isSupportMinute() {
        return supportMinute;
    }

    public void setSupportMinute(boolean supportMinute) {
        this.supportMinute = supportMinute;
    }

    public boolean isSupportAllTime() {
        return supportAllTime;
    }

    public void setSupportAllTime(boolean supportAllTime) {
        this.supportAllTime = supportAllTime;
    }

    @Override
    public String toString() {
        return "LongSeat{" +
                "status=" + status +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", threshold=" + threshold +
                ", isOpen=" + isOpen +
                ", supportMinute=" + supportMinute +
                ", supportAllTime=" + supportAllTime +
                '}';
    }
}
