/*
 * Mutable holder for one date's blood glucose summary: an average, a maximum, a minimum and the
 * list of readings, all exposed through plain getters and setters.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

//平均血糖对象
public class AvgGluBean {
    private String date;//日期
    private float avgGlu;//平均血糖
    private float maxGlu;//最大血糖值
    private float minGlu;//最小血糖值
    /**
     * The list is stored and returned by reference, so a caller's later edits show up here.
     * Nothing recomputes avgGlu, maxGlu or minGlu from it, so whoever fills the bean must keep
     * them consistent.
     */
    private List<Float> glus;//血糖数据集合

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgGlu() {
        return avgGlu;
    }

    public void setAvgGlu(float avgGlu) {
        this.avgGlu = avgGlu;
    }

    public float getMaxGlu() {
        return maxGlu;
    }

    public void setMaxGlu(float maxGlu) {
        this.maxGlu = maxGlu;
    }

    public float getMinGlu() {
        return minGlu;
    }

    public void setMinGlu(float minGlu) {
        this.minGlu = minGlu;
    }

    public List<Float> getGlus() {
        return glus;
    }

    public void setGlus(List<Float> glus) {
        this.glus = glus;
    }

    @Override
    public String toString() {
        return "AvgGluBean{" +
                "date='" + date + '\'' +
                ", avgGlu=" + avgGlu +
                ", maxGlu=" + maxGlu +
                ", minGlu=" + minGlu +
                ", glus=" + glus +
                '}';
    }
}
