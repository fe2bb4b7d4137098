/*
 * Holds every field that any health record type can carry, so one class can receive a mixed list
 * of records. A field that a record's type does not use keeps its Java default: 0, 0f, false or
 * null. There are only getters, so the fields are filled from the parsed reply and then read out
 * by the typed beans. For example, HomeSleepBean's copying constructor reads the sleep fields, and
 * dataType tells a reader which group of fields is meaningful.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * One health record of any type from getDataByDate2 (dataType tells which); the Home*Bean,
 * EcgData and DevFunBean constructors copy their fields from it.
 */
public class DownloadDataBean {
    /**
     * Kept as a String; HomeSleepBean copies it unchanged into its own dataType.
     */
    private String dataType;
    private String datestr;
    /**
     * Record time as a long. HomeSleepBean copies this into its own t, together with span and
     * datestr, so these three are shared by all record types rather than belonging to sleep.
     */
    private long t;
    private int span;
    private String appName;
    private String appVersion;
    /**
     * The averages are ints, so no fraction comes through.
     */
    private int avgHr;
    private int avgHrv;
    private int avgQt;
    private int avgResRate;
    /**
     * calcValue, distanceValue, originValue and temperature are floats; the other measurements are
     * ints, so a fraction in any of those is lost.
     */
    private float calcValue;
    /**
     * Two device groups sit side by side: devName, devNum, devFW, devAPP and devFunc with mac, and
     * separately deviceName and deviceVersion. A reader must take the group that its record type
     * fills, because the other group stays null or 0.
     */
    private String devAPP;
    private String devFW;
    private String devFunc;
    private String devName;
    private int devNum;
    private String deviceName;
    private String deviceVersion;
    private int diastolic;
    private float distanceValue;
    private int drawFrequency;
    private int duration;
    /**
     * getFilterSigns, getOriginSigns and getResult8 return the lists as stored, not copies, so a
     * caller that changes a list changes this bean too. Each list is null when the record has
     * none.
     */
    private List<Integer> filterSigns;
    private int frequency;
    private String HHmmStr;
    private int heartValue;
    private int hrvValue;
    private int leadSign;
    private String mac;
    private List<Integer> originSigns;
    private float originValue;
    private String phoneSystemVersion;
    private String phoneType;
    private String remarks;
    private List<Integer> result8;
    private String rrStr;
    private int sportValue;
    private int stepValue;
    /**
     * systolic and diastolic are the blood pressure pair, separate from highValue and lowValue
     * further down.
     */
    private int systolic;
    private int target;
    private int targetKcal;
    private int temp1;
    private float temperature;
    private int type;
    /**
     * An int flag, like the uploaded int column of the temperature table.
     */
    private int uploaded;
    private int value;
    private int vein;
    /**
     * These three flags are booleans here, while wearStatus and adjustStatus are int columns in
     * the temperature table, so code that stores them must convert, for example true to 1.
     */
    private boolean adjustStatus;
    private boolean manual;
    private boolean wearStatus;
    /**
     * From here down to wakeupTime are the sleep fields that HomeSleepBean's constructor copies
     * one by one. A new sleep field must be added in both classes, or it is dropped in the copy.
     */
    private int accurateType;
    private float deepHour;
    private float lightHour;
    private int sleHour;
    private int sleMinute;
    /**
     * sleepTime and wakeTime are longs, while wakeupTime is an int, so they cannot be swapped
     * without a cast.
     */
    private long sleepTime;
    private int sleepType;
    private int deepAndLightMode;
    private int deepScore;
    private int exitSleepMode;
    private int exitSleepScore;
    private int fallAsleepScore;
    private int firstDeepDuration;
    /**
     * getUpDuration, insomniaDuration and otherDuration are floats, while firstDeepDuration and
     * onePointDuration are ints.
     */
    private float getUpDuration;
    private int getUpScore;
    private int getUpToDeepAvg;
    private float insomniaDuration;
    private int insomniaLength;
    private int insomniaScore;
    private int insomniaTag;
    private int insomniaTimes;
    private int onePointDuration;
    private String oneSleLine;
    private float otherDuration;
    private String sleLine;
    private int sleepEfficiencyScore;
    private int sleepLevel;
    private int sleepTag;
    private int sleepTimeScore;
    /**
     * The insomnia start and stop times are strings, not longs like sleepTime.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private long wakeTime;
    private int wakeupTime;
    /**
     * From here to the end, the fields are ints with getters only; HomeSleepBean copies none of
     * them.
     */
    private int highValue;
    private int oxygenValue;
    private int lowValue;
    private int hypoxiaTime;
    private int apneaResult;
    private int cardiacLoad;
    private int respirationRate;
    private int hypopnea;
    private int isHypoxia;
    private int sdkType;
    /**
     * The field starts with a lower-case h, so its getter is gethRVariation, not getHRVariation,
     * and callers must use that exact name.
     */
    private int hRVariation;

    public String getDataType() {
        return dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public long getT() {
        return t;
    }

    public int getSpan() {
        return span;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getAvgHrv() {
        return avgHrv;
    }

    public int getAvgQt() {
        return avgQt;
    }

    public int getAvgResRate() {
        return avgResRate;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public String getDevAPP() {
        return devAPP;
    }

    public String getDevFW() {
        return devFW;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public int getDuration() {
        return duration;
    }

    public List<Integer> getFilterSigns() {
        return filterSigns;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getHHmmStr() {
        return HHmmStr;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public String getMac() {
        return mac;
    }

    public List<Integer> getOriginSigns() {
        return originSigns;
    }

    public float getOriginValue() {
        return originValue;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Integer> getResult8() {
        return result8;
    }

    public String getRrStr() {
        return rrStr;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getTarget() {
        return target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public int getTemp1() {
        return temp1;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getType() {
        return type;
    }

    public int getUploaded() {
        return uploaded;
    }

    public int getValue() {
        return value;
    }

    public int getVein() {
        return vein;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    /**
     * The boolean fields use the is prefix: isAdjustStatus, isManual, isWearStatus.
     */
    public boolean isManual() {
        return manual;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public float getDeepHour() {
        return deepHour;
    }

    public float getLightHour() {
        return lightHour;
    }

    public int getSleHour() {
        return sleHour;
    }

    public int getSleMinute() {
        return sleMinute;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public float getGetUpDuration() {
        return getUpDuration;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public float getInsomniaDuration() {
        return insomniaDuration;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public float getOtherDuration() {
        return otherDuration;
    }

    public String getSleLine() {
        return sleLine;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public int getSleepLevel() {
        return sleepLevel;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public int getWakeupTime() {
        return wakeupTime;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public int getSdkType() {
        return sdkType;
    }

    public int gethRVariation() {
        return hRVariation;
    }
}
