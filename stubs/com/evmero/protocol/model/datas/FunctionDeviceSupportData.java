// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * What a watch supports, reported once after the password check. The watch owner fills it in
 * with the setters; a function never set reads as null.
 */
public class FunctionDeviceSupportData {
    private EFunctionStatus alarm2;
    private EFunctionStatus angioAdjuster;
    private EFunctionStatus beathFunction;
    private EFunctionStatus bp;
    private EFunctionStatus camera;
    private EFunctionStatus countDown;
    private EFunctionStatus drink;
    private EFunctionStatus ecg;
    private EFunctionStatus fatigue;
    private EFunctionStatus heartDetect;
    private EFunctionStatus heartWaring;
    private EFunctionStatus hidFuction;
    private EFunctionStatus hrvFunction;
    private EFunctionStatus longseat;
    private EFunctionStatus lowPower;
    private EFunctionStatus newCalcSport;
    private EFunctionStatus nightTurnSetting;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus screenLight;
    private EFunctionStatus screenLightTime;
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus spo2H;
    private EFunctionStatus spo2HAdjuster;
    private EFunctionStatus spo2HBreathBreak;
    private EFunctionStatus sportModel;
    private EFunctionStatus weChatSport;
    private EFunctionStatus weatherFunction;
    private EFunctionStatus women;
    private int allMsgLength;
    private int contactMsgLength;
    private int originProtcolVersion;
    private int screenstyle;
    private int sportmodelday;
    private int wathcDay;

    public FunctionDeviceSupportData() {
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public EFunctionStatus getEcg() {
        return ecg;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return spo2HBreathBreak;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public void setEcg(EFunctionStatus ecg) {
        this.ecg = ecg;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        this.spo2HAdjuster = spo2HAdjuster;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        this.spo2HBreathBreak = spo2HBreathBreak;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public void setOriginProtcolVersion(int originProtcolVersion) {
        this.originProtcolVersion = originProtcolVersion;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" + "alarm2=" + alarm2 + ", " + "angioAdjuster=" + angioAdjuster + ", " + "beathFunction=" + beathFunction + ", " + "bp=" + bp + ", " + "camera=" + camera + ", " + "countDown=" + countDown + ", " + "drink=" + drink + ", " + "ecg=" + ecg + ", " + "fatigue=" + fatigue + ", " + "heartDetect=" + heartDetect + ", " + "heartWaring=" + heartWaring + ", " + "hidFuction=" + hidFuction + ", " + "hrvFunction=" + hrvFunction + ", " + "longseat=" + longseat + ", " + "lowPower=" + lowPower + ", " + "newCalcSport=" + newCalcSport + ", " + "nightTurnSetting=" + nightTurnSetting + ", " + "precisionSleep=" + precisionSleep + ", " + "screenLight=" + screenLight + ", " + "screenLightTime=" + screenLightTime + ", " + "screenStyleFunction=" + screenStyleFunction + ", " + "spo2H=" + spo2H + ", " + "spo2HAdjuster=" + spo2HAdjuster + ", " + "spo2HBreathBreak=" + spo2HBreathBreak + ", " + "sportModel=" + sportModel + ", " + "weChatSport=" + weChatSport + ", " + "weatherFunction=" + weatherFunction + ", " + "women=" + women + ", " + "allMsgLength=" + allMsgLength + ", " + "contactMsgLength=" + contactMsgLength + ", " + "originProtcolVersion=" + originProtcolVersion + ", " + "screenstyle=" + screenstyle + ", " + "sportmodelday=" + sportmodelday + ", " + "wathcDay=" + wathcDay + "}";
    }
}
