/*
 * Holds one night of sleep as a flat set of values: fall-asleep and get-up times, a duration for
 * each stage, scores, counts, two sleep line strings, insomnia details, and the cali_flag,
 * uploaded and _id fields. Every field has its own getter and setter except _id, which can only be
 * set. Nothing in the class computes one value from another or checks a range. toString writes all
 * thirty-seven fields.
 */
package com.eltavel.fitup.health.model;

/**
 * One night of sleep as stored in the local database and shown on the sleep screens.
 */
public class SleepDataBean {
    /**
     * sleepDown, sleepUp and date are long, while every duration and score is an int; no check
     * here keeps sleepDown before sleepUp.
     */
    private long sleepDown;
    /**
     * allSleepTime is stored on its own and is not summed from deepSleepTime, lowSleepTime and
     * otherDuration, so changing one part leaves the total as it was.
     */
    private int allSleepTime;
    private int deepSleepTime;
    private long sleepUp;
    private int lowSleepTime;
    private int otherDuration;
    private long date;
    private int accurateType;
    /**
     * sleepQulity and sleepType are plain ints; this class gives their values no meaning and
     * accepts any number.
     */
    private int sleepQulity;
    private int sleepType;
    /**
     * span is kept as given and is not used to derive any other field here.
     */
    private int span;
    private int fallAsleepScore;
    /**
     * oneSleLine and sleepLine are plain strings; this class neither parses nor validates them,
     * and both stay null until set.
     */
    private String oneSleLine;
    private int sleepEfficiencyScore;
    private String sleepLine;
    private int wakeCount;
    /**
     * deepAndLightMode and exitSleepMode are stored as given, with no list of allowed values in
     * this class.
     */
    private int deepAndLightMode;
    private int deepScore;
    private int exitSleepMode;
    private int exitSleepScore;
    private int firstDeepDuration;
    private int getUpDuration;
    private int getUpScore;
    private int getUpToDeepAvg;
    /**
     * insomniaDuration, insomniaLength, insomniaTimes, insomniaScore and insomniaTag are separate
     * values; none of them is derived from startInsomniaTime or stopInsomniaTime.
     */
    private int insomniaDuration;
    private int insomniaLength;
    private int insomniaScore;
    private int insomniaTag;
    private int insomniaTimes;
    private int onePointDuration;
    private int sleepTag;
    private int sleepTimeScore;
    /**
     * The insomnia start and stop times are strings, not longs like sleepDown and sleepUp, so
     * comparing them with those fields needs a conversion outside this class.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    /**
     * cali_flag and uploaded are plain ints with no range check; any value a caller sets is kept
     * and printed.
     */
    private int cali_flag;
    private int uploaded;
    /**
     * _id can be written through set_id but has no getter, so its value is visible only through
     * toString.
     */
    private int _id;

    public long getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(long sleepDown) {
        this.sleepDown = sleepDown;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public long getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(long sleepUp) {
        this.sleepUp = sleepUp;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(int otherDuration) {
        this.otherDuration = otherDuration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public void setAccurateType(int accurateType) {
        this.accurateType = accurateType;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public void setFallAsleepScore(int fallAsleepScore) {
        this.fallAsleepScore = fallAsleepScore;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public void setOneSleLine(String oneSleLine) {
        this.oneSleLine = oneSleLine;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public void setSleepEfficiencyScore(int sleepEfficiencyScore) {
        this.sleepEfficiencyScore = sleepEfficiencyScore;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public void setDeepAndLightMode(int deepAndLightMode) {
        this.deepAndLightMode = deepAndLightMode;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public void setExitSleepMode(int exitSleepMode) {
        this.exitSleepMode = exitSleepMode;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public void setExitSleepScore(int exitSleepScore) {
        this.exitSleepScore = exitSleepScore;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public void setFirstDeepDuration(int firstDeepDuration) {
        this.firstDeepDuration = firstDeepDuration;
    }

    /**
     * Because the field is named getUpDuration, its accessors are getGetUpDuration and
     * setGetUpDuration, and a JavaBeans-based mapper sees the property as getUpDuration.
     */
    public int getGetUpDuration() {
        return getUpDuration;
    }

    public void setGetUpDuration(int getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    /**
     * Follows the same doubled get prefix as getGetUpDuration, because the field is named
     * getUpScore.
     */
    public int getGetUpScore() {
        return getUpScore;
    }

    public void setGetUpScore(int getUpScore) {
        this.getUpScore = getUpScore;
    }

    /**
     * The getUpToDeepAvg field also leads to a doubled prefix, so the property name is
     * getUpToDeepAvg.
     */
    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public void setGetUpToDeepAvg(int getUpToDeepAvg) {
        this.getUpToDeepAvg = getUpToDeepAvg;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }

    public void setInsomniaDuration(int insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public void setInsomniaLength(int insomniaLength) {
        this.insomniaLength = insomniaLength;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public void setInsomniaScore(int insomniaScore) {
        this.insomniaScore = insomniaScore;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public void setInsomniaTag(int insomniaTag) {
        this.insomniaTag = insomniaTag;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public void setInsomniaTimes(int insomniaTimes) {
        this.insomniaTimes = insomniaTimes;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public void setOnePointDuration(int onePointDuration) {
        this.onePointDuration = onePointDuration;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public void setSleepTimeScore(int sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public void setStartInsomniaTime(String startInsomniaTime) {
        this.startInsomniaTime = startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public void setStopInsomniaTime(String stopInsomniaTime) {
        this.stopInsomniaTime = stopInsomniaTime;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public void setCali_flag(int cali_flag) {
        this.cali_flag = cali_flag;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * The only way to set _id; a bean that never receives one prints _id=0.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes the four string fields; a string that
        // was never set prints as 'null' inside its quotes.
        return "SleepDataBean{" +
                "sleepDown=" + sleepDown +
                ", allSleepTime=" + allSleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", sleepUp=" + sleepUp +
                ", lowSleepTime=" + lowSleepTime +
                ", otherDuration=" + otherDuration +
                ", date=" + date +
                ", accurateType=" + accurateType +
                ", sleepQulity=" + sleepQulity +
                ", sleepType=" + sleepType +
                ", span=" + span +
                ", fallAsleepScore=" + fallAsleepScore +
                ", oneSleLine='" + oneSleLine + '\'' +
                ", sleepEfficiencyScore=" + sleepEfficiencyScore +
                ", sleepLine='" + sleepLine + '\'' +
                ", wakeCount=" + wakeCount +
                ", deepAndLightMode=" + deepAndLightMode +
                ", deepScore=" + deepScore +
                ", exitSleepMode=" + exitSleepMode +
                ", exitSleepScore=" + exitSleepScore +
                ", firstDeepDuration=" + firstDeepDuration +
                ", getUpDuration=" + getUpDuration +
                ", getUpScore=" + getUpScore +
                ", getUpToDeepAvg=" + getUpToDeepAvg +
                ", insomniaDuration=" + insomniaDuration +
                ", insomniaLength=" + insomniaLength +
                ", insomniaScore=" + insomniaScore +
                ", insomniaTag=" + insomniaTag +
                ", insomniaTimes=" + insomniaTimes +
                ", onePointDuration=" + onePointDuration +
                ", sleepTag=" + sleepTag +
                ", sleepTimeScore=" + sleepTimeScore +
                ", startInsomniaTime='" + startInsomniaTime + '\'' +
                ", stopInsomniaTime='" + stopInsomniaTime + '\'' +
                ", cali_flag=" + cali_flag +
                ", uploaded=" + uploaded +
                ", _id=" + _id +
                '}';
    }
}
