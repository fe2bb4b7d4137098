/*
 * Carries today's step, calorie and distance counts with a timestamp in public mutable fields, all
 * four set by the single constructor.
 */
package com.eltavel.fitup.health.model;

public class TodayStepInfoFromServiceBean {
    public int stepCount = 0;
    public int calCount = 0;
    public int distanceCount = 0;
    public long time = 0;

    public TodayStepInfoFromServiceBean(int stepCount, int calCount, int distanceCount, long time) {
        this.stepCount = stepCount;
        this.calCount = calCount;
        this.distanceCount = distanceCount;
        this.time = time;
    }
}
