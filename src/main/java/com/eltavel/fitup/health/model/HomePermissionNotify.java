/*
 * Holds a title, a description and an int index as plain get/set pairs. Nothing is checked, so an
 * unset index reads as 0 and unset texts read as null.
 */
package com.eltavel.fitup.health.model;

/**
 * A permission hint card on the home screen; index picks the permission it asks for.
 */
public class HomePermissionNotify {
    private String des;
    private int index;
    private String title;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
