/*
 * Holds one sleep record in the shape sent to the server and read back: times, deep and light
 * hours, hours and minutes, scores, insomnia details and the sleep line strings. It is either
 * built empty and filled through setters, or built from a DownloadDataBean by the copying
 * constructor, which takes each sleep field one to one. dataType has a setter but no getter, so
 * nothing in this class reads it back.
 */
package com.eltavel.fitup.health.model;

/**
 * One night of sleep as uploaded to and downloaded from the server.
 */
public class HomeSleepBean {
    /**
     * The record time as a long, taken from DownloadDataBean.getT by the copying constructor.
     */
    private long t;
    private int accurateType;
    /**
     * deepHour and lightHour are floats, while sleHour and sleMinute are ints, so a total split
     * into those two loses any seconds.
     */
    private float deepHour;
    private float lightHour;
    private int sleHour;
    private int sleMinute;
    private long sleepTime;
    private int sleepType;
    /**
     * span is one of the fields DownloadDataBean shares with every record type, not a sleep-only
     * value.
     */
    private int span;
    private int deepAndLightMode;
    private int deepScore;
    private int exitSleepMode;
    private int exitSleepScore;
    private int fallAsleepScore;
    private int firstDeepDuration;
    /**
     * Its getter is getGetUpDuration, with the doubled get; getGetUpScore and getGetUpToDeepAvg
     * follow the same pattern.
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
    /**
     * oneSleLine and sleLine are strings copied as they arrive; nothing here parses them.
     */
    private String oneSleLine;
    private float otherDuration;
    private String sleLine;
    private int sleepEfficiencyScore;
    private int sleepLevel;
    private int sleepTag;
    private int sleepTimeScore;
    /**
     * The insomnia start and stop times are strings, unlike the long sleepTime and wakeTime.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private long wakeTime;
    /**
     * wakeupTime is an int and wakeTime a long, so the two differ in type as well as name.
     */
    private int wakeupTime;
    private String datestr;
    private String dataType;

    /**
     * Leaves every number at 0 and every string null, for code that fills the bean through
     * setters.
     */
    public HomeSleepBean() {
    }

    /**
     * Copies the sleep fields of a record downloaded with getDataByDate2.
     */
    public HomeSleepBean(DownloadDataBean bean) {
        // Each line reads one DownloadDataBean getter into the field of the same name, with no
        // conversion or check. A record of another dataType therefore yields zeros and nulls for
        // the sleep fields, and a null bean throws NullPointerException here.
        t = bean.getT();
        accurateType = bean.getAccurateType();
        deepHour = bean.getDeepHour();
        lightHour = bean.getLightHour();
        sleHour = bean.getSleHour();
        sleMinute = bean.getSleMinute();
        sleepTime = bean.getSleepTime();
        sleepType = bean.getSleepType();
        span = bean.getSpan();
        deepAndLightMode = bean.getDeepAndLightMode();
        deepScore = bean.getDeepScore();
        exitSleepMode = bean.getExitSleepMode();
        exitSleepScore = bean.getExitSleepScore();
        fallAsleepScore = bean.getFallAsleepScore();
        firstDeepDuration = bean.getFirstDeepDuration();
        getUpDuration = bean.getGetUpDuration();
        getUpScore = bean.getGetUpScore();
        getUpToDeepAvg = bean.getGetUpToDeepAvg();
        insomniaDuration = bean.getInsomniaDuration();
        insomniaLength = bean.getInsomniaLength();
        insomniaScore = bean.getInsomniaScore();
        insomniaTag = bean.getInsomniaTag();
        insomniaTimes = bean.getInsomniaTimes();
        onePointDuration = bean.getOnePointDuration();
        oneSleLine = bean.getOneSleLine();
        otherDuration = bean.getOtherDuration();
        sleLine = bean.getSleLine();
        sleepEfficiencyScore = bean.getSleepEfficiencyScore();
        sleepLevel = bean.getSleepLevel();
        sleepTag = bean.getSleepTag();
        sleepTimeScore = bean.getSleepTimeScore();
        startInsomniaTime = bean.getStartInsomniaTime();
        stopInsomniaTime = bean.getStopInsomniaTime();
        wakeTime = bean.getWakeTime();
        wakeupTime = bean.getWakeupTime();
        // datestr and dataType are copied last; dataType keeps the record's own type string, so
        // the bean can still be told apart after the copy.
        datestr = bean.getDatestr();
        dataType = bean.getDataType();
    }

    public long getT() {
        return t;
    }

    /**
     * Stored as given, with no check against sleepTime or wakeTime.
     */
    public void setT(long t) {
        this.t = t;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public void setAccurateType(int accurateType) {
        this.accurateType = accurateType;
    }

    public float getDeepHour() {
        return deepHour;
    }

    public void setDeepHour(float deepHour) {
        this.deepHour = deepHour;
    }

    public float getLightHour() {
        return lightHour;
    }

    public void setLightHour(float lightHour) {
        this.lightHour = lightHour;
    }

    public int getSleHour() {
        return sleHour;
    }

    public void setSleHour(int sleHour) {
        this.sleHour = sleHour;
    }

    public int getSleMinute() {
        return sleMinute;
    }

    public void setSleMinute(int sleMinute) {
        this.sleMinute = sleMinute;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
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

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public void setFallAsleepScore(int fallAsleepScore) {
        this.fallAsleepScore = fallAsleepScore;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public void setFirstDeepDuration(int firstDeepDuration) {
        this.firstDeepDuration = firstDeepDuration;
    }

    public float getGetUpDuration() {
        return getUpDuration;
    }

    public void setGetUpDuration(float getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public void setGetUpScore(int getUpScore) {
        this.getUpScore = getUpScore;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public void setGetUpToDeepAvg(int getUpToDeepAvg) {
        this.getUpToDeepAvg = getUpToDeepAvg;
    }

    public float getInsomniaDuration() {
        return insomniaDuration;
    }

    public void setInsomniaDuration(float insomniaDuration) {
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

    public String getOneSleLine() {
        return oneSleLine;
    }

    public void setOneSleLine(String oneSleLine) {
        this.oneSleLine = oneSleLine;
    }

    public float getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(float otherDuration) {
        this.otherDuration = otherDuration;
    }

    public String getSleLine() {
        return sleLine;
    }

    public void setSleLine(String sleLine) {
        this.sleLine = sleLine;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public void setSleepEfficiencyScore(int sleepEfficiencyScore) {
        this.sleepEfficiencyScore = sleepEfficiencyScore;
    }

    public int getSleepLevel() {
        return sleepLevel;
    }

    public void setSleepLevel(int sleepLevel) {
        this.sleepLevel = sleepLevel;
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

    public long getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public int getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(int wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    /**
     * Set-only: there is no getDataType, so the type written here cannot be read back through this
     * class.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
