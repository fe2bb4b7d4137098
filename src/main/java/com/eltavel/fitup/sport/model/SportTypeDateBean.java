/*
 * Keeps one date window for a sport type together with its sessions. The window is held twice: as
 * text in startDate and endDate with monthDate and yearDate labels, and as longs in startDateL and
 * endDateL. Every field is a plain getter/setter pair with no checks, so the two forms agree only
 * if the caller sets both.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

/**
 * The sessions of one sport type in a date range (day, week, month or year).
 */
public class SportTypeDateBean {
    private String startDate;
    /**
     * Stored by reference, so later changes the caller makes to the list show through
     * getSportInfoBeans.
     */
    private List<SportInfoBean> sportInfoBeans;
    private int type;
    /**
     * The numeric bounds default to 0, so a bean whose long setters were skipped reads as the
     * range 0 to 0.
     */
    private long endDateL;
    /**
     * A flag the bean never changes itself; it keeps whatever setReset last stored for the reader
     * of isReset.
     */
    private boolean reset;
    private long startDateL;
    private String endDate;
    private String monthDate;
    private String yearDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<SportInfoBean> getSportInfoBeans() {
        return sportInfoBeans;
    }

    public void setSportInfoBeans(List<SportInfoBean> sportInfoBeans) {
        this.sportInfoBeans = sportInfoBeans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEndDateL() {
        return endDateL;
    }

    public void setEndDateL(long endDateL) {
        this.endDateL = endDateL;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public long getStartDateL() {
        return startDateL;
    }

    public void setStartDateL(long startDateL) {
        this.startDateL = startDateL;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }

    /**
     * Prints every field, including the whole session list through the list's own toString, so a
     * long list gives a long string.
     */
    @Override
    public String toString() {
        return "SportTypeDateBean{" +
                "startDate='" + startDate + '\'' +
                ", sportInfoBeans=" + sportInfoBeans +
                ", type=" + type +
                ", endDateL=" + endDateL +
                ", reset=" + reset +
                ", startDateL=" + startDateL +
                ", endDate='" + endDate + '\'' +
                ", monthDate='" + monthDate + '\'' +
                ", yearDate='" + yearDate + '\'' +
                '}';
    }
}
