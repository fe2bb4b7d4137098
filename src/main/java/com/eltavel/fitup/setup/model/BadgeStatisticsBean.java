/*
 * Groups the badges that share one date string. Nothing in the class checks that date matches each
 * badge's own datestr.
 */
package com.eltavel.fitup.setup.model;

import java.util.List;

/**
 * The badges earned on one date.
 */
public class BadgeStatisticsBean {
    private List<Badge> badges;
    private String date;

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
