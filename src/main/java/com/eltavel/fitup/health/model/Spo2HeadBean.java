/*
 * Holds the blood oxygen chart data for one date: the per-period Spo2StatisticsBean list, an
 * average and two display flags. Every value is stored as given, and the list is returned by
 * reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The blood oxygen chart page of one date.
 */
public class Spo2HeadBean {
    private String date;
    private List<Spo2StatisticsBean> spo2s;
    /**
     * Both booleans start false until set, so a new page has rtkSpo2 and fullHour off.
     */
    private boolean rtkSpo2;
    /**
     * avgSpo2 is set by the caller and is not computed from the spo2s list, so the two agree only
     * if the caller keeps them in step.
     */
    private int avgSpo2;
    private boolean fullHour;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Spo2StatisticsBean> getSpo2s() {
        return spo2s;
    }

    public void setSpo2s(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
    }

    public boolean isRtkSpo2() {
        return rtkSpo2;
    }

    public void setRtkSpo2(boolean rtkSpo2) {
        this.rtkSpo2 = rtkSpo2;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public boolean isFullHour() {
        return fullHour;
    }

    public void setFullHour(boolean fullHour) {
        this.fullHour = fullHour;
    }
}
