/*
 * Holds the watch screen brightness: level for the window from startHour:startMinute to
 * endHour:endMinute, and otherLeverl for the rest of the day. It also holds auto, a minimum and
 * maximum level, a step and a status from the protocol library. The window and both levels are set
 * only by a constructor and are read-only after that. Auto, the level range, step and status have
 * setters and are filled in separately.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;

/**
 * The screen brightness setting of the watch.
 */
public class ScreenLight {
    /**
     * auto, maxLevel, minLevel and step are set by neither constructor, so they read 0 until their
     * setters run.
     */
    private int auto;
    private int maxLevel;
    private int minLevel;
    private EScreenLight status;
    private int step;
    private int otherLeverl;
    private int endHour;
    private int endMinute;
    private int level;
    private int startHour;
    private int startMinute;

    /**
     * Leaves every number at 0 and status null; the window and levels have no setters, so with
     * this form they stay 0.
     */
    public ScreenLight() {
    }

    /**
     * level applies from start to end (the night window), otherLeverl the rest of the day.
     */
    public ScreenLight(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLeverl) {
        // status stays null with this constructor; the caller supplies the window and both levels
        // in the order shown.
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLeverl = otherLeverl;
    }

    /**
     * Copies a screen brightness setting read from a VEP watch.
     */
    public ScreenLight(ScreenLightData data) {
        // Takes status, the window and both levels from the VEP record; auto, maxLevel, minLevel
        // and step are not taken from it and stay 0.
        this.status = data.getStatus();
        this.startHour = data.getStartHour();
        this.startMinute = data.getStartMinute();
        this.endHour = data.getEndHour();
        this.endMinute = data.getEndMinute();
        this.level = data.getLevel();
        this.otherLeverl = data.getOtherLeverl();
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public EScreenLight getStatus() {
        return status;
    }

    public void setStatus(EScreenLight status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getOtherLeverl() {
        return otherLeverl;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getLevel() {
        return level;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    /**
     * Prints every field for logging.
     */
    @Override
    public String toString() {
        return "ScreenLight{" +
                "auto=" + auto +
                ", maxLevel=" + maxLevel +
                ", minLevel=" + minLevel +
                ", status=" + status +
                ", step=" + step +
                ", otherLeverl=" + otherLeverl +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", level=" + level +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                '}';
    }
}
