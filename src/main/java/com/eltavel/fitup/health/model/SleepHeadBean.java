/*
 * Groups the sleep records shown for one date with an index; the list is stored and returned by
 * reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The sleep chart page of one date.
 */
public class SleepHeadBean {
    private String date;
    /**
     * Stored as given; nothing here ties index to positions in sleepDataBeans or checks its range.
     */
    private int index;
    private List<SleepDataBean> sleepDataBeans;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<SleepDataBean> getSleepDataBeans() {
        return sleepDataBeans;
    }

    public void setSleepDataBeans(List<SleepDataBean> sleepDataBeans) {
        this.sleepDataBeans = sleepDataBeans;
    }
}
