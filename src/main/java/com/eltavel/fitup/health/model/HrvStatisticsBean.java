/*
 * Holds one period's HRV summary: avgHrv, max and min, the hrvs values, the period start in time,
 * and an index. No value is computed here, so avgHrv, max and min match hrvs only if the caller
 * sets them that way.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Average, highest and lowest HRV and the health index of one period starting at time.
 */
public class HrvStatisticsBean {
    private int avgHrv;
    private List<Integer> hrvs;
    private long time;
    private int max;
    private int min;
    /**
     * index has a setter but no getter, so it can be written but not read back through this class.
     */
    private int index;

    public int getAvgHrv() {
        return avgHrv;
    }

    public void setAvgHrv(int avgHrv) {
        this.avgHrv = avgHrv;
    }

    public List<Integer> getHrvs() {
        return hrvs;
    }

    public void setHrvs(List<Integer> hrvs) {
        this.hrvs = hrvs;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
