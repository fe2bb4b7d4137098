/*
 * Carries the user's sex, height, weight, age and target to the watch, along with calorie and
 * sleep targets and the outcome of the write. The five body values are fixed by the constructor
 * and have no setters. The two targets and the status are filled in afterwards through their
 * setters.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ESex;

/**
 * The body data and targets written to the watch.
 */
public class DeviceUserInfo {
    private int targetCalc;
    private int targetSleep;
    private OptStatus status;
    private int height;
    private int weight;
    private int age;
    private ESex sex;
    private int target;

    /**
     * targetCalc and targetSleep start at 0, and status starts at null, until their setters run.
     */
    public DeviceUserInfo(ESex sex, int height, int weight, int age, int target) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.target = target;
    }

    public int getTargetCalc() {
        return targetCalc;
    }

    public void setTargetCalc(int targetCalc) {
        this.targetCalc = targetCalc;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public ESex getSex() {
        return sex;
    }

    public int getTarget() {
        return target;
    }
}
