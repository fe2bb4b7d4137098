/*
 * Holds one night of sleep as a watch reports it. This covers the down and up times, the all, deep
 * and low sleep times, wake count, quality, a sleep line string, and a long list of scores and
 * insomnia figures. The SleepData constructor fills the core figures from a VEP record. Some of
 * the other fields have setters, while the rest have getters alone, so neither constructor writes
 * them. toString prints every field for logging.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;

/**
 * One night of sleep as reported by a watch.
 */
public class Sleep {
    /**
     * sleepDown and sleepUp are kept as the protocol library's TimeData objects, not converted to
     * numbers or strings.
     */
    private TimeData sleepDown;
    /**
     * Has a getter and a setter but is not filled by the SleepData constructor.
     */
    private String oneSleLine;
    private int accurateType;
    /**
     * allSleepTime, deepSleepTime and lowSleepTime are floats copied as reported, with no rounding
     * or unit change.
     */
    private float allSleepTime;
    private int cali_flag;
    /**
     * Kept as the date string the record carries; it is not parsed here.
     */
    private String date;
    private int deepAndLightMode;
    private int deepScore;
    private float deepSleepTime;
    private int exitSleepMode;
    private int exitSleepScore;
    private int fallAsleepScore;
    private int firstDeepDuration;
    private int getUpDuration;
    private int getUpScore;
    private int getUpToDeepAvg;
    private int insomniaDuration;
    private int insomniaLength;
    private int insomniaScore;
    private int insomniaTag;
    private int insomniaTimes;
    private float lowSleepTime;
    private int onePointDuration;
    private int otherDuration;
    private int sleepEfficiencyScore;
    /**
     * Copied as the string the watch reported; nothing here checks its length or content.
     */
    private String sleepLine;
    private int sleepQulity;
    private int sleepTag;
    private int sleepTimeScore;
    private int sleepType;
    private TimeData sleepUp;
    /**
     * span is filled by neither constructor; only setSpan writes it.
     */
    private int span;
    /**
     * startInsomniaTime and stopInsomniaTime are getter-only strings and are null after either
     * constructor.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    /**
     * Copied from SleepData as a plain count; setWakeCount may overwrite it afterwards.
     */
    private int wakeCount;

    /**
     * Leaves every number at 0 and every object at null, for callers that fill the fields through
     * the setters one by one.
     */
    public Sleep() {
    }

    /**
     * Copies a night read from a VEP watch.
     */
    public Sleep(SleepData sleepData) {
        // Copies ten fields from the VEP record: the date, both times, the sleep line, the three
        // sleep times, the wake count, the quality and cali_flag. All score, insomnia and duration
        // fields keep their defaults.
        this.date = sleepData.getDate();
        this.sleepDown = sleepData.getSleepDown();
        this.sleepUp = sleepData.getSleepUp();
        this.sleepLine = sleepData.getSleepLine();
        this.allSleepTime = sleepData.getAllSleepTime();
        this.deepSleepTime = sleepData.getDeepSleepTime();
        this.lowSleepTime = sleepData.getLowSleepTime();
        this.wakeCount = sleepData.getWakeCount();
        this.sleepQulity = sleepData.getSleepQulity();
        this.cali_flag = sleepData.getCali_flag();
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    /**
     * Replaces the whole TimeData reference in one step.
     */
    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public void setOneSleLine(String oneSleLine) {
        this.oneSleLine = oneSleLine;
    }

    /**
     * accurateType and the getter-only fields after it, such as deepScore and the insomnia
     * figures, are written by neither constructor.
     */
    public int getAccurateType() {
        return accurateType;
    }

    public float getAllSleepTime() {
        return allSleepTime;
    }

    /**
     * Setters store values as given, and none recomputes allSleepTime from the deep and low times.
     * A caller that changes one of these must keep the others consistent.
     */
    public void setAllSleepTime(float allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public void setCali_flag(int cali_flag) {
        this.cali_flag = cali_flag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public float getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(float deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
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

    public int getGetUpDuration() {
        return getUpDuration;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public int getInsomniaDuration() {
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

    public float getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(float lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    /**
     * Taken as reported; no range or scale is enforced here.
     */
    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public int getSleepType() {
        return sleepType;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    /**
     * String fields are quoted, and the TimeData fields are printed through their own toString, so
     * a null shows as the word null.
     */
    @Override
    public String toString() {
        return "Sleep{" +
                "sleepDown=" + sleepDown +
                ", oneSleLine='" + oneSleLine + '\'' +
                ", accurateType=" + accurateType +
                ", allSleepTime=" + allSleepTime +
                ", cali_flag=" + cali_flag +
                ", date='" + date + '\'' +
                ", deepAndLightMode=" + deepAndLightMode +
                ", deepScore=" + deepScore +
                ", deepSleepTime=" + deepSleepTime +
                ", exitSleepMode=" + exitSleepMode +
                ", exitSleepScore=" + exitSleepScore +
                ", fallAsleepScore=" + fallAsleepScore +
                ", firstDeepDuration=" + firstDeepDuration +
                ", getUpDuration=" + getUpDuration +
                ", getUpScore=" + getUpScore +
                ", getUpToDeepAvg=" + getUpToDeepAvg +
                ", insomniaDuration=" + insomniaDuration +
                ", insomniaLength=" + insomniaLength +
                ", insomniaScore=" + insomniaScore +
                ", insomniaTag=" + insomniaTag +
                ", insomniaTimes=" + insomniaTimes +
                ", lowSleepTime=" + lowSleepTime +
                ", onePointDuration=" + onePointDuration +
                ", otherDuration=" + otherDuration +
                ", sleepEfficiencyScore=" + sleepEfficiencyScore +
                ", sleepLine='" + sleepLine + '\'' +
                ", sleepQulity=" + sleepQulity +
                ", sleepTag=" + sleepTag +
                ", sleepTimeScore=" + sleepTimeScore +
                ", sleepType=" + sleepType +
                ", sleepUp=" + sleepUp +
                ", span=" + span +
                ", startInsomniaTime='" + startInsomniaTime + '\'' +
                ", stopInsomniaTime='" + stopInsomniaTime + '\'' +
                ", wakeCount=" + wakeCount +
                '}';
    }
}
