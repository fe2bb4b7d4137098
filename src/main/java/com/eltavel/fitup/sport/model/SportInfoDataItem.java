/*
 * Immutable once built. The constructor takes title, value, unit in that order, while the fields
 * are declared title, unit, value, so arguments must follow the constructor order.
 */
package com.eltavel.fitup.sport.model;

/**
 * A line of the sport details: title, value and unit.
 */
public class SportInfoDataItem {
    private String title;
    private String unit;
    private String value;

    public SportInfoDataItem(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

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
