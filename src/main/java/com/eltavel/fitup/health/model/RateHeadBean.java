/*
 * Adds a list of per-period HrStatisticsBean to the single-date summary inherited from
 * GluHeadBean; the list is stored and returned by reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Heart rate summary for one date: the avg/max/min/highestRate/date fields of GluHeadBean plus
 * the per-period heart rate statistics it is shown with.
 */
public class RateHeadBean extends GluHeadBean {
    private List<HrStatisticsBean> hrStatisticsBeanList;

    public List<HrStatisticsBean> getHrStatisticsBeanList() {
        return hrStatisticsBeanList;
    }

    public void setHrStatisticsBeanList(List<HrStatisticsBean> hrStatisticsBeanList) {
        this.hrStatisticsBeanList = hrStatisticsBeanList;
    }

    @Override
    public String toString() {
        // Reads the inherited values through the GluHeadBean getters and then appends the list.
        // HrStatisticsBean does not override toString, so each list entry prints as a class name
        // and hash code rather than as its values.
        return "RateHeadBean{" +
                "date='" + getDate() + '\'' +
                ", avg=" + getAvg() +
                ", max=" + getMax() +
                ", min=" + getMin() +
                ", highestRate=" + getHighestRate() +
                ", hrStatisticsBeanList=" + hrStatisticsBeanList +
                '}';
    }
}
