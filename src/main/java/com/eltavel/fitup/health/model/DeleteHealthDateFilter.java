/*
 * Combines three optional conditions: dataType as a DeleteHealthIn, a date string, and a
 * DeleteHealthT range. They have setters only, each stays null until set, and nothing here
 * requires any of them.
 */
package com.eltavel.fitup.health.model;

/**
 * The filter of deleteHealthData: the data types ($in), a time range and/or a date.
 */
public class DeleteHealthDateFilter {
    private DeleteHealthIn dataType;
    private String datestr;
    private DeleteHealthT t;

    public void setDataType(DeleteHealthIn dataType) {
        this.dataType = dataType;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setT(DeleteHealthT t) {
        this.t = t;
    }
}
