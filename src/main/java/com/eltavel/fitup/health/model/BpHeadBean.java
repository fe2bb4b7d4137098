/*
 * Groups the statistics of one date string with max, the top value for the chart. The list is
 * stored and returned by reference, so later changes to it show through getBps.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The blood pressure chart page of one date: the statistics and the chart's top value.
 */
public class BpHeadBean {
    private String date;
    private List<BpStatisticsBean> bps;
    /**
     * Set by the caller; nothing here checks it against the values in bps.
     */
    private int max;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BpStatisticsBean> getBps() {
        return bps;
    }

    public void setBps(List<BpStatisticsBean> bps) {
        this.bps = bps;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
