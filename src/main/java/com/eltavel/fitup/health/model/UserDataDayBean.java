/*
 * Holds one day's health data: a date string plus one list per reading category, such as heart
 * rate, steps, blood pressure, sleep, blood oxygen, stress, device functions, ECG, body
 * temperature and blood glucose. Each field is set and read only through its plain getter and
 * setter, with no checks or defaults, so a list stays null until its setter is called.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class UserDataDayBean {

    /**
     * The date is kept exactly as given; no format is checked or parsed here.
     */
    private String datestr;
    private List<HomeRateBean> HALFHOUR_HB;//watch 心率数据
    private List<HomeStepBean> HALFHOUR_STEP;//watch 运动数据
    private List<HomeBpBean> BP;//BP 血压数据
    private List<HomeSleepBean> SLEEP;//SLEEP  睡眠数据
    private List<HomeSpo2Bean> SPO2;//SPO2 血氧数据
    private List<HomeHrvBean> HRV;//HRV 压力数据
    private List<DevFunBean> DEVICE;//DEVICE  手环功能信息
    private List<EcgData> ECG;//ECG 心电图数据
    private List<HomeTempBean> TEMPERATURE;//TEMPERATURE 体温数据
    private List<HomeGluBean> BloodGlucose;//BloodGlucose 血糖数据

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    /**
     * Each getter returns the stored list reference itself, not a copy, so a caller's changes to
     * the list show up in this bean.
     */
    public List<HomeRateBean> getHALFHOUR_HB() {
        return HALFHOUR_HB;
    }

    public void setHALFHOUR_HB(List<HomeRateBean> HALFHOUR_HB) {
        this.HALFHOUR_HB = HALFHOUR_HB;
    }

    public List<HomeStepBean> getHALFHOUR_STEP() {
        return HALFHOUR_STEP;
    }

    public void setHALFHOUR_STEP(List<HomeStepBean> HALFHOUR_STEP) {
        this.HALFHOUR_STEP = HALFHOUR_STEP;
    }

    public List<HomeBpBean> getBP() {
        return BP;
    }

    public void setBP(List<HomeBpBean> BP) {
        this.BP = BP;
    }

    public List<HomeSleepBean> getSLEEP() {
        return SLEEP;
    }

    public void setSLEEP(List<HomeSleepBean> SLEEP) {
        this.SLEEP = SLEEP;
    }

    public List<HomeSpo2Bean> getSPO2() {
        return SPO2;
    }

    public void setSPO2(List<HomeSpo2Bean> SPO2) {
        this.SPO2 = SPO2;
    }

    public List<HomeHrvBean> getHRV() {
        return HRV;
    }

    public void setHRV(List<HomeHrvBean> HRV) {
        this.HRV = HRV;
    }

    public List<DevFunBean> getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(List<DevFunBean> DEVICE) {
        this.DEVICE = DEVICE;
    }

    public List<EcgData> getECG() {
        return ECG;
    }

    public void setECG(List<EcgData> ECG) {
        this.ECG = ECG;
    }

    public List<HomeTempBean> getTEMPERATURE() {
        return TEMPERATURE;
    }

    public void setTEMPERATURE(List<HomeTempBean> TEMPERATURE) {
        this.TEMPERATURE = TEMPERATURE;
    }

    public List<HomeGluBean> getBloodGlucose() {
        return BloodGlucose;
    }

    /**
     * The parameter name differs from the field only in case, so plain assignment reaches the
     * field without this.
     */
    public void setBloodGlucose(List<HomeGluBean> bloodGlucose) {
        BloodGlucose = bloodGlucose;
    }

    /**
     * Only the date and the blood glucose list are printed; the other lists never appear in this
     * text.
     */
    @Override
    public String toString() {
        return "UserDataDayBean{" +
                "datestr='" + datestr + '\'' +
                ", BloodGlucose=" + BloodGlucose +
                '}';
    }
}
