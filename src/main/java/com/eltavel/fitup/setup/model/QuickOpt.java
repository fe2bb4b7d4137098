/*
 * Holds one quick action that cannot change after construction. The constructor takes id, name and
 * iconID in that order, unlike the field order.
 */
package com.eltavel.fitup.setup.model;

/**
 * A quick action on the settings page: id, name and icon.
 */
public class QuickOpt {
    private int iconID;
    private int id;
    private String name;

    public QuickOpt(int id, String name, int iconID) {
        this.id = id;
        this.name = name;
        this.iconID = iconID;
    }

    public int getIconID() {
        return iconID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
