/*
 * Holds one night's apnea level, the list of apnea entries, their count and the start time. level
 * and apneas can be set but not read back here. sumApnea is a separate field and is not taken from
 * the list size.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Sleep apnea (OSAHS) level and apnea count of one night starting at time.
 */
public class OsahsStatisticsBean {
    private int level;
    private List<Long> apneas;
    private int sumApnea;
    private long time;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setApneas(List<Long> apneas) {
        this.apneas = apneas;
    }

    public int getSumApnea() {
        return sumApnea;
    }

    public void setSumApnea(int sumApnea) {
        this.sumApnea = sumApnea;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
