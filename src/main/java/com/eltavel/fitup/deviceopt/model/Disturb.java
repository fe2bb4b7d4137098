/*
 * Holds the do-not-disturb switch and its window from startHour:startMinute to endHour:endMinute.
 * It also holds whether the watch allows a custom window and the outcome of the last read or
 * write. Every field can be read and written freely, and nothing checks the hour or minute ranges
 * or that start comes before end.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * The do-not-disturb setting of the watch.
 */
public class Disturb {
    private boolean open;
    /**
     * Tells whether the watch accepts a custom window; the time setters never look at it.
     */
    private boolean supportCustom;
    private int endHour;
    private int endMinute;
    private int startHour;
    private int startMinute;
    /**
     * Null until a read or write reports back, so callers must check it before use.
     */
    private OptStatus status;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSupportCustom() {
        return supportCustom;
    }

    public void setSupportCustom(boolean supportCustom) {
        this.supportCustom = supportCustom;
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

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    /**
     * Prints every field, status included, for logging.
     */
    @Override
    public String toString() {
        return "Disturb{" +
                "open=" + open +
                ", supportCustom=" + supportCustom +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", status=" + status +
                '}';
    }
}
