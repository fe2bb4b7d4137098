/*
 * Pairs a date string with the HRV statistics shown for it; the list is stored and returned by
 * reference and is null until set.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The HRV chart page of one date.
 */
public class HrvHeadBean {
    private String date;
    private List<HrvStatisticsBean> hrvs;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HrvStatisticsBean> getHrvs() {
        return hrvs;
    }

    public void setHrvs(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
    }
}
