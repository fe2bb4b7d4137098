/*
 * Holds a day's label as an int together with a selected flag. The label is fixed at construction,
 * while the flag can be switched later through setSelected.
 */
package com.eltavel.fitup.device.model;

/**
 * A day of the week with its selected state.
 */
public class WeekDay {
    private boolean selected;
    /**
     * Stored as given; nothing here checks that it is a valid resource id.
     */
    private int name;

    /**
     * name is the string resource id of the day's name.
     */
    public WeekDay(int name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getName() {
        return name;
    }
}
