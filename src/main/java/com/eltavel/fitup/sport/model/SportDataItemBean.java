/*
 * Groups the SportInfoBean sessions of a date under both a text date and a numeric time t; the two
 * are set separately and never checked against each other.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

/**
 * The sport sessions of one date.
 */
public class SportDataItemBean {
    private List<SportInfoBean> sports;
    private String date;
    private long t;

    public List<SportInfoBean> getSports() {
        return sports;
    }

    public void setSports(List<SportInfoBean> sports) {
        this.sports = sports;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
