/*
 * Mutable blood glucose statistics record keyed by a long time value, holding max, min, average
 * and the readings list. It can be built empty and filled by setters, or filled at once by the
 * five-argument constructor.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

//血糖数据统计bean
public class BloodSugarStatisticsBean {
    private long time;//时间
    private float max;//最大血糖值
    private float min;//最小血糖值
    private float avgGlu;//平均血糖
    private List<Float> glus;//血糖数据集合

    public BloodSugarStatisticsBean() {
    }

    /**
     * Arguments go in the order time, max, min, avgGlu, glus, with max before min, so swapping
     * those two still compiles. The list is kept by reference rather than copied, and no check
     * ties the statistics to its contents.
     */
    public BloodSugarStatisticsBean(long time, float max, float min, float avgGlu, List<Float> glus) {
        this.time = time;
        this.max = max;
        this.min = min;
        this.avgGlu = avgGlu;
        this.glus = glus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getAvgGlu() {
        return avgGlu;
    }

    public void setAvgGlu(float avgGlu) {
        this.avgGlu = avgGlu;
    }

    public List<Float> getGlus() {
        return glus;
    }

    public void setGlus(List<Float> glus) {
        this.glus = glus;
    }

    @Override
    public String toString() {
        return "BloodSugarStatisticsBean{" +
                "time=" + time +
                ", max=" + max +
                ", min=" + min +
                ", avgGlu=" + avgGlu +
                ", glus=" + glus +
                '}';
    }
}
