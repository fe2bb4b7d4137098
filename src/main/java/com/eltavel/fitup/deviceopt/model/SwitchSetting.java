/*
 * Gathers a device's on/off settings (24-hour clock, units, automatic measurements, reminders and
 * screen behaviours) into one object of EFunctionStatus values plus a boolean and a skin level. It
 * can be built from either of two protocol types, CustomSetting or CustomSettingData, or left
 * empty and filled through setters. The CustomSetting path turns three booleans into SUPPORT_OPEN
 * or SUPPORT_CLOSE and leaves skinLevel at 0. The CustomSettingData path copies enum values
 * directly and also copies skinLevel. Both paths force dualSlide and voiceAssistant to UNSUPPORT
 * and never assign status.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * 开关状态
 */

public class SwitchSetting {

    /**
     * Unlike every other field this one has no initializer, and neither constructor sets it, so it
     * stays null until setStatus is called.
     */
    private ECustomStatus status;
    // 是否采用24小时进制
    private boolean is24Hour = false;
    // 是否采用公制
    private EFunctionStatus metricSystem = EFunctionStatus.UNSUPPORT;
    //是否开启自动心率检测
    private EFunctionStatus autoHeartDetect = EFunctionStatus.UNSUPPORT;
    //是否开启自动血压检测
    private EFunctionStatus autoBpDetect = EFunctionStatus.UNSUPPORT;
    //是否开启运动过量提醒
    private EFunctionStatus sportOverRemain = EFunctionStatus.UNSUPPORT;
    //是否开启语音血压心率提醒
    private EFunctionStatus voiceBpHeart = EFunctionStatus.UNSUPPORT;
    //是否开启查找手机特有应用界面
    private EFunctionStatus findPhoneUi = EFunctionStatus.UNSUPPORT;
    //是否开启秒表
    private EFunctionStatus secondsWatch = EFunctionStatus.UNSUPPORT;
    //是否开启低血氧提醒
    private EFunctionStatus lowSpo2hRemain = EFunctionStatus.UNSUPPORT;
    //是否开启肤色检测
    private EFunctionStatus skin = EFunctionStatus.UNSUPPORT;
    //是否开启自动HRV检测
    private EFunctionStatus autoHrv = EFunctionStatus.UNSUPPORT;
    //是否开启来电自动接听
    private EFunctionStatus autoIncall = EFunctionStatus.UNSUPPORT;
    //是否开启断开提醒
    private EFunctionStatus disconnectRemind = EFunctionStatus.UNSUPPORT;
    //是否开启Ppg检测
    private EFunctionStatus precisionSleep = EFunctionStatus.UNSUPPORT;
    //是否开启自动体温检测
    private EFunctionStatus autoTemperatureDetect = EFunctionStatus.UNSUPPORT;
    //是否开启SOS
    private EFunctionStatus SOS = EFunctionStatus.UNSUPPORT;
    //是否长按屏幕锁屏
    private EFunctionStatus autoLock = EFunctionStatus.UNSUPPORT;
    //是否开启双边滑动
    private EFunctionStatus dualSlide = EFunctionStatus.UNSUPPORT;
    //是否开语音助手
    private EFunctionStatus voiceAssistant = EFunctionStatus.UNSUPPORT;

    //肤色等级
    private int skinLevel = 0;

    /**
     * Builds from CustomSetting, dereferencing settingData at once, so null throws
     * NullPointerException. skinLevel is never assigned here and stays 0, whatever the device
     * reports.
     */
    public SwitchSetting(CustomSetting settingData) {
        this.is24Hour = settingData.isIs24Hour();
        // The three boolean-based fields can only become SUPPORT_OPEN or SUPPORT_CLOSE on this
        // path, never UNSUPPORT. For example, isMetricSystem() returning false yields
        // SUPPORT_CLOSE even on a device that lacks the feature.
        metricSystem = settingData.isMetricSystem() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
        this.autoHeartDetect = settingData.isOpenAutoHeartDetect() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
        this.autoBpDetect = settingData.isOpenAutoBpDetect() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
        // From here on the source already holds EFunctionStatus values, so they are copied as
        // returned, including any null.
        sportOverRemain = settingData.getIsOpenSportRemain();
        voiceBpHeart = settingData.getIsOpenVoiceBpHeart();
        findPhoneUi = settingData.getIsOpenFindPhoneUI();
        secondsWatch = settingData.getIsOpenStopWatch();
        lowSpo2hRemain = settingData.getIsOpenSpo2hLowRemind();
        skin = settingData.getIsOpenWearDetectSkin();
        autoHrv = settingData.getIsOpenAutoHRV();
        autoIncall = settingData.getIsOpenAutoInCall();
        disconnectRemind = settingData.getIsOpenDisconnectRemind();
        precisionSleep =settingData.getIsOpenPPG();
        autoTemperatureDetect = settingData.getIsOpenAutoTemperatureDetect();
        SOS = settingData.getIsOpenSOS();
        autoLock = settingData.getIsOpenLongClickLockScreen();
        // Both constructors force dualSlide and voiceAssistant to UNSUPPORT rather than reading
        // them from the source; only the setters can change them.
        dualSlide = EFunctionStatus.UNSUPPORT;
        voiceAssistant = EFunctionStatus.UNSUPPORT;
    }

    /**
     * Builds from CustomSettingData, where every switch, metricSystem included, is already an
     * EFunctionStatus, so UNSUPPORT can come through from the source.
     */
    public SwitchSetting(CustomSettingData settingData) {
        this.is24Hour = settingData.isIs24Hour();
        metricSystem = settingData.getMetricSystem();
        this.autoHeartDetect = settingData.getAutoHeartDetect();
        this.autoBpDetect = settingData.getAutoBpDetect();
        sportOverRemain = settingData.getSportOverRemain();
        voiceBpHeart = settingData.getVoiceBpHeart();
        findPhoneUi = settingData.getFindPhoneUi();
        secondsWatch = settingData.getSecondsWatch();
        lowSpo2hRemain = settingData.getLowSpo2hRemain();
        skin = settingData.getSkin();
        autoHrv = settingData.getAutoHrv();
        autoIncall = settingData.getAutoIncall();
        disconnectRemind = settingData.getDisconnectRemind();
        precisionSleep =settingData.getPpg();
        autoTemperatureDetect = settingData.getAutoTemperatureDetect();
        SOS = settingData.getSOS();
        autoLock = settingData.getLongClickLockScreen();
        // skinLevel is read only on this constructor path; an object built from CustomSetting
        // reports 0.
        skinLevel = settingData.getSkinLevel();
        dualSlide = EFunctionStatus.UNSUPPORT;
        voiceAssistant = EFunctionStatus.UNSUPPORT;
    }

    /**
     * Leaves every EFunctionStatus field at UNSUPPORT, is24Hour false, skinLevel 0 and status
     * null.
     */
    public SwitchSetting() {
    }

    /**
     * Returns null unless setStatus has been called, since no constructor assigns status.
     */
    public ECustomStatus getStatus() {
        return status;
    }

    public void setStatus(ECustomStatus status) {
        this.status = status;
    }

    /**
     * Reads the same field as isIs24Hour below; both accessors always return the same value.
     */
    public boolean is24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    /**
     * Second accessor for is24Hour, with the same result as is24Hour().
     */
    public boolean isIs24Hour() {
        return is24Hour;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    /**
     * The only getter here that maps a null field to UNSUPPORT. A null from the protocol source or
     * from setAutoTemperatureDetect(null) therefore still reads as UNSUPPORT through this method.
     */
    public EFunctionStatus getAutoTemperatureDetect() {
        if (autoTemperatureDetect == null) {
            return EFunctionStatus.UNSUPPORT;
        }
        return autoTemperatureDetect;
    }

    public void setAutoTemperatureDetect(EFunctionStatus autoTemperatureDetect) {
        this.autoTemperatureDetect = autoTemperatureDetect;
    }

    public EFunctionStatus getSOS() {
        return SOS;
    }

    public void setSOS(EFunctionStatus SOS) {
        this.SOS = SOS;
    }

    public EFunctionStatus getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(EFunctionStatus autoLock) {
        this.autoLock = autoLock;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public EFunctionStatus getDualSlide() {
        return dualSlide;
    }

    public void setDualSlide(EFunctionStatus dualSlide) {
        this.dualSlide = dualSlide;
    }

    public EFunctionStatus getVoiceAssistant() {
        return voiceAssistant;
    }

    public void setVoiceAssistant(EFunctionStatus voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null autoTemperatureDetect shows as null here even though
        // its getter returns UNSUPPORT, and status shows null when it was never set.
        return "SwitchSetting{" +
                "status=" + status +
                ", is24Hour=" + is24Hour +
                ", metricSystem=" + metricSystem +
                ", autoHeartDetect=" + autoHeartDetect +
                ", autoBpDetect=" + autoBpDetect +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", findPhoneUi=" + findPhoneUi +
                ", secondsWatch=" + secondsWatch +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", skin=" + skin +
                ", autoHrv=" + autoHrv +
                ", autoIncall=" + autoIncall +
                ", disconnectRemind=" + disconnectRemind +
                ", precisionSleep=" + precisionSleep +
                ", autoTemperatureDetect=" + autoTemperatureDetect +
                ", SOS=" + SOS +
                ", autoLock=" + autoLock +
                ", dualSlide=" + dualSlide +
                ", voiceAssistant=" + voiceAssistant +
                ", skinLevel=" + skinLevel +
                '}';
    }
}
