/*
 * Holds a blood-oxygen summary, with averages, sums and min/max as ints, plus two interval lists.
 * Setting the raw interval list sorts it and rebuilds a second, merged list of display intervals.
 * As a result, getNewValues returns nothing until setValues has run, unless setNewValues supplied
 * a list directly.
 */
package com.eltavel.fitup.health.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tips：血氧数据详情bean
 */
public class Spo2StatisticsBean {

    private long time;
    private int avgSpo2;
    private int sumApnea;
    private int avgCardiacLoad;
    private int sumSport;
    private int avgRespirationRate;
    private int avgHypoxiaTime;
    private int maxValue;
    private int minValue;
    private List<Spo2IntervalBean> values;//原始数据
    private List<Spo2IntervalBean> newValues;//处理后的数据

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 血氧平均值
     */
    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public int getSumApnea() {
        return sumApnea;
    }

    public void setSumApnea(int sumApnea) {
        this.sumApnea = sumApnea;
    }

    public int getAvgCardiacLoad() {
        return avgCardiacLoad;
    }

    public void setAvgCardiacLoad(int avgCardiacLoad) {
        this.avgCardiacLoad = avgCardiacLoad;
    }

    public int getSumSport() {
        return sumSport;
    }

    public void setSumSport(int sumSport) {
        this.sumSport = sumSport;
    }

    public int getAvgRespirationRate() {
        return avgRespirationRate;
    }

    public void setAvgRespirationRate(int avgRespirationRate) {
        this.avgRespirationRate = avgRespirationRate;
    }

    public int getAvgHypoxiaTime() {
        return avgHypoxiaTime;
    }

    public void setAvgHypoxiaTime(int avgHypoxiaTime) {
        this.avgHypoxiaTime = avgHypoxiaTime;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 最小血氧值
     */
    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public List<Spo2IntervalBean> getValues() {
        return values;
    }

    /**
     * 设置血氧集合
     */
    public void setValues(List<Spo2IntervalBean> values) {
        // A null or empty list is ignored, and both the previous raw list and the previous merged
        // list stay in place.
        if(values == null || values.isEmpty()){
            return;
        }
        // Sorts the caller's list in place by Spo2IntervalBean's own ordering, then keeps that
        // same list object rather than a copy.
        Collections.sort(values);
        this.values = values;
        // The merged list is rebuilt from scratch on every non-empty call, using fresh
        // Spo2IntervalBean objects. The raw beans are only read and are never altered.
        newValues = new ArrayList<>();
        for (Spo2IntervalBean bean:this.values){
            if(bean.getLowValue() == 0 || bean.getHighValue() == 0)
                continue;
            if(newValues.isEmpty()){
                Spo2IntervalBean spo2IntervalBean = new Spo2IntervalBean();
                spo2IntervalBean.setDrawType(0);
                spo2IntervalBean.setHighValue(bean.getHighValue());
                spo2IntervalBean.setLowValue(bean.getLowValue());
                newValues.add(spo2IntervalBean);
                continue;
            }

            //进行数据剔除再加
            boolean isIntersect = false;
            // An earlier entry absorbs the current reading in two cases: when no merge has
            // happened yet in this pass and the reading's high reaches the entry's low, or when
            // the reading's high falls below the entry's low by less than 4. The second case can
            // merge the reading into several entries, and only the low bound ever moves. Example:
            // with an entry of low 90, high 95, a reading of 85-88 gives 90-88 = 2, so the entry
            // becomes 85-95 with drawType 1. A reading of 80-84 gives 6, so it is added as its own
            // entry with drawType 0.
            for (Spo2IntervalBean intervalBean:newValues){
                //交集
                if((!isIntersect && bean.getHighValue() >= intervalBean.getLowValue())
                        || (bean.getHighValue() < intervalBean.getLowValue()
                        && (intervalBean.getLowValue() - bean.getHighValue()) < 4)){
                    //更新
                    if(bean.getLowValue() < intervalBean.getLowValue()){
                        intervalBean.setLowValue(bean.getLowValue());
                    }
                    isIntersect = true;
                    intervalBean.setDrawType(1);
                }
            }
            //增加
            if(!isIntersect){
                Spo2IntervalBean spo2IntervalBean = new Spo2IntervalBean();
                spo2IntervalBean.setDrawType(0);
                spo2IntervalBean.setHighValue(bean.getHighValue());
                spo2IntervalBean.setLowValue(bean.getLowValue());
                newValues.add(spo2IntervalBean);
            }

        }

    }

    public List<Spo2IntervalBean> getNewValues() {
        return newValues;
    }

    public void setNewValues(List<Spo2IntervalBean> newValues) {
        this.newValues = newValues;
    }

    @Override
    public String toString() {
        return "Spo2StatisticsBean{" +
                "time=" + time +
                ", avgSpo2=" + avgSpo2 +
                ", sumApnea=" + sumApnea +
                ", avgCardiacLoad=" + avgCardiacLoad +
                ", sumSport=" + sumSport +
                ", avgRespirationRate=" + avgRespirationRate +
                ", avgHypoxiaTime=" + avgHypoxiaTime +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", values=" + values +
                '}';
    }
}
