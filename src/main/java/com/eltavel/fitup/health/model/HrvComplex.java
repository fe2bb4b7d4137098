/*
 * Pairs a list of HrvStatisticsBean with an RR interval list. Both are plain references, set and
 * returned as given, and this class does not keep the two lists in step.
 */
package com.eltavel.fitup.health.model;

import java.util.ArrayList;
import java.util.List;

/**
 * HRV statistics together with the RR intervals they come from.
 */
public class HrvComplex {
    private List<HrvStatisticsBean> hrvStatisticsBeans;
    /**
     * Declared as ArrayList rather than List, so setRrns accepts only an ArrayList.
     */
    private ArrayList<Integer> rrns;

    public List<HrvStatisticsBean> getHrvStatisticsBeans() {
        return hrvStatisticsBeans;
    }

    public void setHrvStatisticsBeans(List<HrvStatisticsBean> hrvStatisticsBeans) {
        this.hrvStatisticsBeans = hrvStatisticsBeans;
    }

    public ArrayList<Integer> getRrns() {
        return rrns;
    }

    public void setRrns(ArrayList<Integer> rrns) {
        this.rrns = rrns;
    }
}
