/*
 * One step chart page for a date: the date string, a maximum step figure, the SportStepBean
 * entries and an int type that the class comment ties to day, week or month. It only holds state;
 * nothing is computed or checked.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * The step chart page of one date (type tells day, week or month).
 */
public class StepHeadBean {
    private String date;
    private int maxStep;
    /**
     * The list is stored and returned as the same reference, so changes made by the caller show up
     * here, and null stays null.
     */
    private List<SportStepBean> steps;
    private int type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public List<SportStepBean> getSteps() {
        return steps;
    }

    public void setSteps(List<SportStepBean> steps) {
        this.steps = steps;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
