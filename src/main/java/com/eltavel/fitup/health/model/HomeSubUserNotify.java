/*
 * Holds a family member's current step count and step goal together with that member's
 * SubUserInfo. The three fields are independent, and nothing here compares curStep with stepGoal.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.login.model.SubUserInfo;

/**
 * A family member's step progress card on the home screen.
 */
public class HomeSubUserNotify {
    private int curStep;
    /**
     * Stored as given, with no check that the goal is positive; a zero goal is kept as zero.
     */
    private int stepGoal;
    private SubUserInfo subUserInfo;

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public SubUserInfo getSubUserInfo() {
        return subUserInfo;
    }

    public void setSubUserInfo(SubUserInfo subUserInfo) {
        this.subUserInfo = subUserInfo;
    }
}
