/*
 * Holds night wrist-turn screen settings: an operation status, whether custom times are supported,
 * an on/off flag, start and end TimeData, a level and a default level. It is filled from protocol
 * NightTurnWristeData or from four raw values.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

/**
 * 夜间翻腕亮屏
 */
public class NightTurn {
    /**
     * Stays null for objects made with the four-argument constructor.
     */
    private ENightTurnWristeStatus OprateStauts;
    private boolean isSupportCustomSettingTime;
    private boolean nightTureWirsteStatusOpen;
    private TimeData startTime;
    private TimeData endTime;
    /**
     * Set by both constructors, whereas defaultLevel below is filled only from the protocol data
     * or by setDefaultLevel.
     */
    private int level;
    private int defaultLevel; // 默认灵敏度

    /**
     * All fields keep their defaults: references null, booleans false and levels 0.
     */
    public NightTurn() {
    }

    /**
     * Stores the given TimeData objects as they are, so later changes made to them through other
     * references show up here. OprateStauts, isSupportCustomSettingTime and defaultLevel keep
     * their defaults.
     */
    public NightTurn(boolean isOpen, TimeData startTime, TimeData endTime, int level) {
        this.nightTureWirsteStatusOpen = isOpen;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    /**
     * Copies all seven values from the protocol data, so this is the only constructor that sets
     * the operation status, the custom-time flag and the default level.
     */
    public NightTurn(NightTurnWristeData nightTurn) {
        this.OprateStauts = nightTurn.getOprateStauts();
        this.isSupportCustomSettingTime = nightTurn.isSupportCustomSettingTime();
        this.nightTureWirsteStatusOpen = nightTurn.isNightTureWirsteStatusOpen();
        this.startTime = nightTurn.getStartTime();
        this.endTime = nightTurn.getEndTime();
        this.level = nightTurn.getLevel();
        this.defaultLevel = nightTurn.getDefaultLevel();
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public boolean isSupportCustomSettingTime() {
        return isSupportCustomSettingTime;
    }

    public void setSupportCustomSettingTime(boolean supportCustomSettingTime) {
        isSupportCustomSettingTime = supportCustomSettingTime;
    }

    /**
     * Returns the stored reference, so a caller that changes it changes this object too.
     */
    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public ENightTurnWristeStatus getOprateStauts() {
        return OprateStauts;
    }

    public void setOprateStauts(ENightTurnWristeStatus oprateStauts) {
        OprateStauts = oprateStauts;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "NightTurn{" +
                "OprateStauts=" + OprateStauts +
                ", isSupportCustomSettingTime=" + isSupportCustomSettingTime +
                ", nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", level=" + level +
                ", defaultLevel=" + defaultLevel +
                '}';
    }
}
