/*
 * Carries one earned badge between the local badge table and the server replies. Its mutable
 * fields are filled by setters and match the badgeID, datestr and t columns of BadgeHelper.
 */
package com.eltavel.fitup.setup.model;

/**
 * A badge the user earned (badgeID) and when (t in seconds, datestr).
 */
public class Badge {
    private long t;
    private int badgeID;
    private String datestr;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(int badgeID) {
        this.badgeID = badgeID;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }
}
