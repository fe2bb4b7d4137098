/*
 * Mutable per-day health summary that gathers activity, sleep, heart rate, blood pressure, HRV,
 * blood oxygen, apnea, temperature and blood glucose values for the date in datestr. It stores
 * only what callers set: no field is derived from another here, so totals, averages and extremes
 * are taken as given and may disagree with their lists. Primitive fields start at zero or false
 * and list fields at null until set, so readers must tell an unset zero from a real reading on
 * their own.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class DayDataBean {
    /**
     * Day the record belongs to, stored as given with no format check here.
     */
    private String datestr;

    /**
     * Activity totals: a step count plus distance and calorie values as floats. This class does
     * not fix their units.
     */
    private int steps;
    private float distanceValue;
    private float calcValue;
    /**
     * Sleep durations per stage. sleepTotal is a separate field rather than the sum of the four
     * stages, so a caller that changes one stage must update it too if the values are to agree.
     */
    private float sleepDeep;
    private float sleepLight;
    private float sleepEyeMove;
    private float sleepAwake;
    private float sleepTotal;
    /**
     * Heart rate summary: heartbeat alongside maxRate and minRate, with the day's samples in
     * rates. Nothing checks that minRate is at most maxRate, or that either matches the list.
     */
    private int heartbeat;
    private int maxRate;
    private int minRate;
    private List<Integer> rates;
    /**
     * Blood pressure high and low values. Both stay 0 when never set, which cannot be told apart
     * from a stored 0.
     */
    private int bpHigh;
    private int bpLow;
    /**
     * HRV maximum, minimum and average, set independently of hrvList.
     */
    private int hrvMax;
    private int hrvMin;
    private int hrvAvg;
    private int healthIndex;
    private List<Integer> hrvList;
    /**
     * Blood oxygen max, min and average as ints. None of them is computed from rtkSpo2s, which is
     * a separate list further down.
     */
    private int spo2Max;
    private int spo2Min;
    private int spo2Avg;
    /**
     * Apnea data: a count, a level and a list of long time values. apneaCount is not tied to the
     * size of apneaTime, so the two may differ.
     */
    private int apneaCount;
    private int osahsLevel;
    private List<Long> apneaTime;
    /**
     * Plain flag with no effect inside this class; it defaults to false.
     */
    private boolean supportBp;
    private List<Integer> rtkSpo2s;
    /**
     * Int tag stored as given; this class gives its values no meaning.
     */
    private int sdkType;
    private float maxTemp;//最大体温
    private float minTemp;//最小体温
    private float avgTemp;//平均体温
    /**
     * Float readings held by reference; maxTemp, minTemp and avgTemp are not recomputed from them.
     */
    private List<Float> temps;//体温
    /**
     * Blood glucose is an int here, unlike the float values in AvgGluBean and
     * BloodSugarStatisticsBean, so a float reading must be cast or rounded before it is stored.
     */
    private int bloodGlucose;//血糖平均值
    private int maxBloodGlucose;
    private int minBloodGlucose;
    private List<Integer> bloodGlucoseArr;//当日血糖数组

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(float distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(float calcValue) {
        this.calcValue = calcValue;
    }

    public float getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(float sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public float getSleepLight() {
        return sleepLight;
    }

    public void setSleepLight(float sleepLight) {
        this.sleepLight = sleepLight;
    }

    public float getSleepEyeMove() {
        return sleepEyeMove;
    }

    public void setSleepEyeMove(float sleepEyeMove) {
        this.sleepEyeMove = sleepEyeMove;
    }

    public float getSleepAwake() {
        return sleepAwake;
    }

    public void setSleepAwake(float sleepAwake) {
        this.sleepAwake = sleepAwake;
    }

    public float getSleepTotal() {
        return sleepTotal;
    }

    public void setSleepTotal(float sleepTotal) {
        this.sleepTotal = sleepTotal;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public List<Integer> getRates() {
        return rates;
    }

    /**
     * Keeps the caller's list itself, not a copy. The same holds for every List setter in this
     * class, so later edits to the passed list change this bean.
     */
    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public int getHrvMax() {
        return hrvMax;
    }

    public void setHrvMax(int hrvMax) {
        this.hrvMax = hrvMax;
    }

    public int getHrvMin() {
        return hrvMin;
    }

    public void setHrvMin(int hrvMin) {
        this.hrvMin = hrvMin;
    }

    public int getHrvAvg() {
        return hrvAvg;
    }

    public void setHrvAvg(int hrvAvg) {
        this.hrvAvg = hrvAvg;
    }

    public int getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(int healthIndex) {
        this.healthIndex = healthIndex;
    }

    public List<Integer> getHrvList() {
        return hrvList;
    }

    public void setHrvList(List<Integer> hrvList) {
        this.hrvList = hrvList;
    }

    public int getSpo2Max() {
        return spo2Max;
    }

    public void setSpo2Max(int spo2Max) {
        this.spo2Max = spo2Max;
    }

    public int getSpo2Min() {
        return spo2Min;
    }

    public void setSpo2Min(int spo2Min) {
        this.spo2Min = spo2Min;
    }

    public int getSpo2Avg() {
        return spo2Avg;
    }

    public void setSpo2Avg(int spo2Avg) {
        this.spo2Avg = spo2Avg;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public int getOsahsLevel() {
        return osahsLevel;
    }

    public void setOsahsLevel(int osahsLevel) {
        this.osahsLevel = osahsLevel;
    }

    public List<Long> getApneaTime() {
        return apneaTime;
    }

    public void setApneaTime(List<Long> apneaTime) {
        this.apneaTime = apneaTime;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    public List<Integer> getRtkSpo2s() {
        return rtkSpo2s;
    }

    public void setRtkSpo2s(List<Integer> rtkSpo2s) {
        this.rtkSpo2s = rtkSpo2s;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public List<Float> getTemps() {
        return temps;
    }

    public void setTemps(List<Float> temps) {
        this.temps = temps;
    }

    public int getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(int bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public int getMaxBloodGlucose() {
        return maxBloodGlucose;
    }

    public void setMaxBloodGlucose(int maxBloodGlucose) {
        this.maxBloodGlucose = maxBloodGlucose;
    }

    public int getMinBloodGlucose() {
        return minBloodGlucose;
    }

    public void setMinBloodGlucose(int minBloodGlucose) {
        this.minBloodGlucose = minBloodGlucose;
    }

    public List<Integer> getBloodGlucoseArr() {
        return bloodGlucoseArr;
    }

    public void setBloodGlucoseArr(List<Integer> bloodGlucoseArr) {
        this.bloodGlucoseArr = bloodGlucoseArr;
    }

    /**
     * Builds one string from every field. Long lists such as rates or temps make it large, and
     * unset lists print as null.
     */
    @Override
    public String toString() {
        return "DayDataBean{" +
                "datestr='" + datestr + '\'' +
                ", steps=" + steps +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                ", sleepDeep=" + sleepDeep +
                ", sleepLight=" + sleepLight +
                ", sleepEyeMove=" + sleepEyeMove +
                ", sleepAwake=" + sleepAwake +
                ", sleepTotal=" + sleepTotal +
                ", heartbeat=" + heartbeat +
                ", maxRate=" + maxRate +
                ", minRate=" + minRate +
                ", rates=" + rates +
                ", bpHigh=" + bpHigh +
                ", bpLow=" + bpLow +
                ", hrvMax=" + hrvMax +
                ", hrvMin=" + hrvMin +
                ", hrvAvg=" + hrvAvg +
                ", healthIndex=" + healthIndex +
                ", hrvList=" + hrvList +
                ", spo2Max=" + spo2Max +
                ", spo2Min=" + spo2Min +
                ", spo2Avg=" + spo2Avg +
                ", apneaCount=" + apneaCount +
                ", osahsLevel=" + osahsLevel +
                ", apneaTime=" + apneaTime +
                ", supportBp=" + supportBp +
                ", rtkSpo2s=" + rtkSpo2s +
                ", sdkType=" + sdkType +
                ", maxTemp=" + maxTemp +
                ", minTemp=" + minTemp +
                ", avgTemp=" + avgTemp +
                ", temps=" + temps +
                ", bloodGlucose=" + bloodGlucose +
                ", maxBloodGlucose=" + maxBloodGlucose +
                ", minBloodGlucose=" + minBloodGlucose +
                ", bloodGlucoseArr=" + bloodGlucoseArr +
                '}';
    }
}
