/*
 * One automatic-measurement switch: a fixed id and icon plus a name and an on/off state in
 * isRemind, with 1 meaning on per the class comment. id and iconID have no setters, so only the
 * constructor sets them.
 */
package com.eltavel.fitup.login.model;

/**
 * An automatic measurement switch (heart rate, blood pressure ...) with its icon and name;
 * isRemind 1 = on.
 */
public class AutoDetection {
    private int isRemind;
    private String name;
    private int id;
    private int iconID;

    /**
     * The argument order is id, iconID, name, isRemind. Both id and iconID are ints, so swapping
     * them still compiles.
     */
    public AutoDetection(int id, int iconID, String name, int isRemind) {
        this.id = id;
        this.iconID = iconID;
        this.name = name;
        this.isRemind = isRemind;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getID() {
        return id;
    }

    public int getIconID() {
        return iconID;
    }
}
