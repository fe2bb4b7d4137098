// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

public class NightTurnWristeData {
    private ENightTurnWristeStatus oprateStauts;
    private boolean supportCustomSettingTime;
    private boolean nightTureWirsteStatusOpen;
    private TimeData startTime;
    private TimeData endTime;
    private int level;
    private int defaultLevel;

    public NightTurnWristeData(ENightTurnWristeStatus oprateStauts, boolean supportCustomSettingTime, boolean nightTureWirsteStatusOpen, TimeData startTime, TimeData endTime, int level, int defaultLevel) {
        this.oprateStauts = oprateStauts;
        this.supportCustomSettingTime = supportCustomSettingTime;
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
        this.defaultLevel = defaultLevel;
    }

    public ENightTurnWristeStatus getOprateStauts() {
        return oprateStauts;
    }

    public boolean isSupportCustomSettingTime() {
        return supportCustomSettingTime;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public int getLevel() {
        return level;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    @Override
    public String toString() {
        return "NightTurnWristeData{" + "oprateStauts=" + oprateStauts + ", " + "supportCustomSettingTime=" + supportCustomSettingTime + ", " + "nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "level=" + level + ", " + "defaultLevel=" + defaultLevel + "}";
    }
}
