/*
 * Pairs a data type string with a QueryTime range; both are set-only and stay null until set.
 */
package com.eltavel.fitup.health.model;

/**
 * The filter of getDataByDate: the data type and the time range.
 */
public class HealthDataFilter {
    private String dataType;
    private QueryTime t;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }
}
