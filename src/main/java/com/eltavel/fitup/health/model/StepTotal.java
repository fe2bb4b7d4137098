/*
 * Step records returned for a user: the per-day StepTotalInfo entries plus summary counts for goal
 * days, the longest run and the best step count. Each field is set independently; nothing here
 * checks that the counts agree with datas.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Step records: days the goal was reached, the longest run of such days and the best day.
 */
public class StepTotal {
    /**
     * One StepTotalInfo per day, pairing that day's steps with its goal.
     */
    private List<StepTotalInfo> datas;
    /**
     * The longest run of goal days, as opposed to sumReachDay, which counts all of them.
     */
    private int maxReachDay;
    private int maxStepCount;
    private int sumReachDay;
    private int curReachDay;

    public List<StepTotalInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StepTotalInfo> datas) {
        this.datas = datas;
    }

    public int getMaxReachDay() {
        return maxReachDay;
    }

    public void setMaxReachDay(int maxReachDay) {
        this.maxReachDay = maxReachDay;
    }

    public int getMaxStepCount() {
        return maxStepCount;
    }

    public void setMaxStepCount(int maxStepCount) {
        this.maxStepCount = maxStepCount;
    }

    public int getSumReachDay() {
        return sumReachDay;
    }

    public void setSumReachDay(int sumReachDay) {
        this.sumReachDay = sumReachDay;
    }

    public void setCurReachDay(int curReachDay) {
        this.curReachDay = curReachDay;
    }
}
