package com.eltavel.fitup.sport.model;

/**
 * A line of the sport details: title, value and unit.
 */
public class SportInfoDataItem {
    private String title;
    private String unit;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
