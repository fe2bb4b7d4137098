// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ETemperatureUnit;

/**
 * The switches the app writes to the watch. With the five-argument form the EFunctionStatus
 * switches stay null, meaning "leave as it is on the watch".
 */
public class CustomSetting {
    private boolean haveMetricSystem;
    private boolean metricSystem;
    private boolean is24Hour;
    private boolean openAutoHeartDetect;
    private boolean openAutoBpDetect;
    private EFunctionStatus isOpenSportRemain;
    private EFunctionStatus isOpenVoiceBpHeart;
    private EFunctionStatus isOpenFindPhoneUI;
    private EFunctionStatus isOpenStopWatch;
    private EFunctionStatus isOpenSpo2hLowRemind;
    private EFunctionStatus isOpenWearDetectSkin;
    private EFunctionStatus isOpenAutoInCall;
    private EFunctionStatus isOpenAutoHRV;
    private EFunctionStatus isOpenDisconnectRemind;
    private EFunctionStatus isOpenSOS;
    private EFunctionStatus isOpenPPG;
    private EFunctionStatus isOpenAutoTemperatureDetect;
    private EFunctionStatus isOpenLongClickLockScreen;
    private ETemperatureUnit temperatureUnit;

    public CustomSetting(boolean haveMetricSystem, boolean metricSystem, boolean is24Hour, boolean openAutoHeartDetect, boolean openAutoBpDetect) {
        this.haveMetricSystem = haveMetricSystem;
        this.metricSystem = metricSystem;
        this.is24Hour = is24Hour;
        this.openAutoHeartDetect = openAutoHeartDetect;
        this.openAutoBpDetect = openAutoBpDetect;
    }

    public CustomSetting(boolean haveMetricSystem, boolean metricSystem, boolean is24Hour, boolean openAutoHeartDetect, boolean openAutoBpDetect, EFunctionStatus isOpenSportRemain, EFunctionStatus isOpenVoiceBpHeart, EFunctionStatus isOpenFindPhoneUI, EFunctionStatus isOpenStopWatch, EFunctionStatus isOpenSpo2hLowRemind, EFunctionStatus isOpenWearDetectSkin, EFunctionStatus isOpenAutoInCall, EFunctionStatus isOpenAutoHRV, EFunctionStatus isOpenDisconnectRemind, EFunctionStatus isOpenSOS, EFunctionStatus isOpenPPG, EFunctionStatus isOpenAutoTemperatureDetect) {
        this.haveMetricSystem = haveMetricSystem;
        this.metricSystem = metricSystem;
        this.is24Hour = is24Hour;
        this.openAutoHeartDetect = openAutoHeartDetect;
        this.openAutoBpDetect = openAutoBpDetect;
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
        this.isOpenSOS = isOpenSOS;
        this.isOpenPPG = isOpenPPG;
        this.isOpenAutoTemperatureDetect = isOpenAutoTemperatureDetect;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public boolean isMetricSystem() {
        return metricSystem;
    }

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }

    public EFunctionStatus getIsOpenAutoHRV() {
        return isOpenAutoHRV;
    }

    public EFunctionStatus getIsOpenDisconnectRemind() {
        return isOpenDisconnectRemind;
    }

    public EFunctionStatus getIsOpenSOS() {
        return isOpenSOS;
    }

    public EFunctionStatus getIsOpenPPG() {
        return isOpenPPG;
    }

    public EFunctionStatus getIsOpenAutoTemperatureDetect() {
        return isOpenAutoTemperatureDetect;
    }

    public EFunctionStatus getIsOpenLongClickLockScreen() {
        return isOpenLongClickLockScreen;
    }

    public ETemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setIsOpenLongClickLockScreen(EFunctionStatus isOpenLongClickLockScreen) {
        this.isOpenLongClickLockScreen = isOpenLongClickLockScreen;
    }

    public void setTemperatureUnit(ETemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    @Override
    public String toString() {
        return "CustomSetting{" + "haveMetricSystem=" + haveMetricSystem + ", " + "metricSystem=" + metricSystem + ", " + "is24Hour=" + is24Hour + ", " + "openAutoHeartDetect=" + openAutoHeartDetect + ", " + "openAutoBpDetect=" + openAutoBpDetect + ", " + "isOpenSportRemain=" + isOpenSportRemain + ", " + "isOpenVoiceBpHeart=" + isOpenVoiceBpHeart + ", " + "isOpenFindPhoneUI=" + isOpenFindPhoneUI + ", " + "isOpenStopWatch=" + isOpenStopWatch + ", " + "isOpenSpo2hLowRemind=" + isOpenSpo2hLowRemind + ", " + "isOpenWearDetectSkin=" + isOpenWearDetectSkin + ", " + "isOpenAutoInCall=" + isOpenAutoInCall + ", " + "isOpenAutoHRV=" + isOpenAutoHRV + ", " + "isOpenDisconnectRemind=" + isOpenDisconnectRemind + ", " + "isOpenSOS=" + isOpenSOS + ", " + "isOpenPPG=" + isOpenPPG + ", " + "isOpenAutoTemperatureDetect=" + isOpenAutoTemperatureDetect + ", " + "isOpenLongClickLockScreen=" + isOpenLongClickLockScreen + ", " + "temperatureUnit=" + temperatureUnit + "}";
    }
}
