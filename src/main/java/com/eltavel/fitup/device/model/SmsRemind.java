/*
 * One reminder switch. id, iconID and name are fixed at construction, and only isRemind can change
 * afterwards.
 */
package com.eltavel.fitup.device.model;

/**
 * A notification reminder switch (phone, SMS, an app) with its icon and name; isRemind 1 = on.
 */
public class SmsRemind {
    private int isRemind;
    private int id;
    private int iconID;
    private String name;

    public SmsRemind(int id, int iconID, String name, int isRemind) {
        this.id = id;
        this.iconID = iconID;
        this.name = name;
        this.isRemind = isRemind;
    }

    public int getIsRemind() {
        return isRemind;
    }

    /**
     * Stored unchecked, so values other than 0 and 1 are kept as given.
     */
    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getID() {
        return id;
    }

    public int getIconID() {
        return iconID;
    }

    public String getName() {
        return name;
    }
}
