/*
 * One weight chart page: the WeightStatics points from beginDate, the overall max and min, the
 * target, and the weights just before and after the page. Every value is set by the caller;
 * nothing is derived from the list.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The weight chart page of a period: its values, range, target and the neighbouring averages.
 */
public class WeightStaticsBean {
    /**
     * A chart range can take max and min together with target so the goal line stays visible. For
     * example, points of 60-64 with target 58 would need a range down to at least 58.
     */
    private float max;
    private float min;
    private List<WeightStatics> weightStaticsList;
    private String beginDate;
    /**
     * The weight after and the weight before this page, per the class comment. A float cannot be
     * null, so an absent neighbour shows as 0 unless the producer marks it some other way.
     */
    private float nextWeight;
    private float preWeight;
    private float target;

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

    public List<WeightStatics> getWeightStaticsList() {
        return weightStaticsList;
    }

    public void setWeightStaticsList(List<WeightStatics> weightStaticsList) {
        this.weightStaticsList = weightStaticsList;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public float getNextWeight() {
        return nextWeight;
    }

    public void setNextWeight(float nextWeight) {
        this.nextWeight = nextWeight;
    }

    public float getPreWeight() {
        return preWeight;
    }

    public void setPreWeight(float preWeight) {
        this.preWeight = preWeight;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }
}
