/*
 * Holds step, calorie, distance and activity totals for one day, week or month, together with the
 * step goal. date and sportSum can be set but not read back, although toString prints them.
 */
package com.eltavel.fitup.health.model;

/**
 * Step, distance, calorie and activity totals of one day, week or month, with the step goal.
 */
public class StepCountBean {
    private int stepSum;
    /**
     * calcSum and distanceSum are floats while stepSum, target and sportSum are ints; this class
     * does no rounding.
     */
    private float calcSum;
    private float distanceSum;
    private String date;
    /**
     * target is stored apart from stepSum, and nothing here compares the two or checks for a zero
     * goal.
     */
    private int target;
    private int sportSum;

    public int getStepSum() {
        return stepSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public float getCalcSum() {
        return calcSum;
    }

    public void setCalcSum(float calcSum) {
        this.calcSum = calcSum;
    }

    public float getDistanceSum() {
        return distanceSum;
    }

    public void setDistanceSum(float distanceSum) {
        this.distanceSum = distanceSum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setSportSum(int sportSum) {
        this.sportSum = sportSum;
    }

    @Override
    public String toString() {
        // Prints all six fields, quoting date, which prints as 'null' until set; the floats use
        // Java's default float text, so 12.5 prints as 12.5 and 3 prints as 3.0.
        return "StepCountBean{" +
                "stepSum=" + stepSum +
                ", calcSum=" + calcSum +
                ", distanceSum=" + distanceSum +
                ", date='" + date + '\'' +
                ", target=" + target +
                ", sportSum=" + sportSum +
                '}';
    }
}
