// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The switches as the watch reports them; UNSUPPORT marks a switch the watch does not have.
 */
public class CustomSettingData {
    private ECustomStatus status;
    private boolean is24Hour;
    private EFunctionStatus metricSystem;
    private EFunctionStatus autoHeartDetect;
    private EFunctionStatus autoBpDetect;
    private EFunctionStatus sportOverRemain;
    private EFunctionStatus voiceBpHeart;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus secondsWatch;
    private EFunctionStatus lowSpo2hRemain;
    private EFunctionStatus skin;
    private EFunctionStatus autoIncall;
    private EFunctionStatus autoHrv;
    private EFunctionStatus disconnectRemind;
    private EFunctionStatus SOS;
    private EFunctionStatus ppg;
    private EFunctionStatus autoTemperatureDetect;
    private EFunctionStatus longClickLockScreen;
    private int skinLevel;

    public CustomSettingData(ECustomStatus status, boolean is24Hour, EFunctionStatus metricSystem, EFunctionStatus autoHeartDetect, EFunctionStatus autoBpDetect, EFunctionStatus sportOverRemain, EFunctionStatus voiceBpHeart, EFunctionStatus findPhoneUi, EFunctionStatus secondsWatch, EFunctionStatus lowSpo2hRemain, EFunctionStatus skin, EFunctionStatus autoIncall, EFunctionStatus autoHrv, EFunctionStatus disconnectRemind, EFunctionStatus SOS, EFunctionStatus ppg, EFunctionStatus autoTemperatureDetect, EFunctionStatus longClickLockScreen, int skinLevel) {
        this.status = status;
        this.is24Hour = is24Hour;
        this.metricSystem = metricSystem;
        this.autoHeartDetect = autoHeartDetect;
        this.autoBpDetect = autoBpDetect;
        this.sportOverRemain = sportOverRemain;
        this.voiceBpHeart = voiceBpHeart;
        this.findPhoneUi = findPhoneUi;
        this.secondsWatch = secondsWatch;
        this.lowSpo2hRemain = lowSpo2hRemain;
        this.skin = skin;
        this.autoIncall = autoIncall;
        this.autoHrv = autoHrv;
        this.disconnectRemind = disconnectRemind;
        this.SOS = SOS;
        this.ppg = ppg;
        this.autoTemperatureDetect = autoTemperatureDetect;
        this.longClickLockScreen = longClickLockScreen;
        this.skinLevel = skinLevel;
    }

    public ECustomStatus getStatus() {
        return status;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public EFunctionStatus getSOS() {
        return SOS;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    public EFunctionStatus getAutoTemperatureDetect() {
        return autoTemperatureDetect;
    }

    public EFunctionStatus getLongClickLockScreen() {
        return longClickLockScreen;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    @Override
    public String toString() {
        return "CustomSettingData{" + "status=" + status + ", " + "is24Hour=" + is24Hour + ", " + "metricSystem=" + metricSystem + ", " + "autoHeartDetect=" + autoHeartDetect + ", " + "autoBpDetect=" + autoBpDetect + ", " + "sportOverRemain=" + sportOverRemain + ", " + "voiceBpHeart=" + voiceBpHeart + ", " + "findPhoneUi=" + findPhoneUi + ", " + "secondsWatch=" + secondsWatch + ", " + "lowSpo2hRemain=" + lowSpo2hRemain + ", " + "skin=" + skin + ", " + "autoIncall=" + autoIncall + ", " + "autoHrv=" + autoHrv + ", " + "disconnectRemind=" + disconnectRemind + ", " + "SOS=" + SOS + ", " + "ppg=" + ppg + ", " + "autoTemperatureDetect=" + autoTemperatureDetect + ", " + "longClickLockScreen=" + longClickLockScreen + ", " + "skinLevel=" + skinLevel + "}";
    }
}
