// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

/**
 * Holds one DeviceFunctionStatus per field, each read through a matching getter; there are no
 * setters, so every field stays null unless assigned directly through its public field.
 */
public class ApplicationLayerFunctionPacket {
    public DeviceFunctionStatus autoLock;
    public DeviceFunctionStatus eventReminder;
    public DeviceFunctionStatus findPhone;
    public DeviceFunctionStatus hourSystem;
    public DeviceFunctionStatus multiLanguage;
    public DeviceFunctionStatus multiSport;
    public DeviceFunctionStatus nFC;
    public DeviceFunctionStatus notifyReminder;
    public DeviceFunctionStatus oTA;
    public DeviceFunctionStatus sleep;
    public DeviceFunctionStatus step;
    public DeviceFunctionStatus stepWatch;
    public DeviceFunctionStatus unitSystem;
    public DeviceFunctionStatus volumeControl;
    public DeviceFunctionStatus addressBook;
    public DeviceFunctionStatus alarm;
    public DeviceFunctionStatus alarm2;
    public DeviceFunctionStatus appSportRateDetect;
    public DeviceFunctionStatus baseSwitch;
    public DeviceFunctionStatus bp2;
    public DeviceFunctionStatus bpDetection;
    public DeviceFunctionStatus cameraControl;
    public DeviceFunctionStatus countDown;
    public DeviceFunctionStatus customUi;
    public DeviceFunctionStatus dateFormat;
    public DeviceFunctionStatus deviceStateSync;
    public DeviceFunctionStatus disturb;
    public DeviceFunctionStatus downloadUi;
    public DeviceFunctionStatus drinkWaterReminder;
    public DeviceFunctionStatus earPhone;
    public DeviceFunctionStatus ecgFunction;
    public DeviceFunctionStatus femaleHealth;
    public DeviceFunctionStatus findDevice;
    public DeviceFunctionStatus gLU;
    public DeviceFunctionStatus highHrv;
    public DeviceFunctionStatus hypoxia;
    public DeviceFunctionStatus lightControl;
    public DeviceFunctionStatus lightDuration;
    public DeviceFunctionStatus longSitReminder;
    public DeviceFunctionStatus medicationReminder;
    public DeviceFunctionStatus modeUpgrade;
    public DeviceFunctionStatus musicControl;
    public DeviceFunctionStatus privateBloodPressure;
    public DeviceFunctionStatus rate;
    public DeviceFunctionStatus rateReminder;
    public DeviceFunctionStatus rateTempPressure;
    public DeviceFunctionStatus rtkBp3;
    public DeviceFunctionStatus rtkHrv;
    public DeviceFunctionStatus sOSNumber;
    public DeviceFunctionStatus screenTheme;
    public DeviceFunctionStatus sleepAdjust;
    public DeviceFunctionStatus sleepAll;
    public DeviceFunctionStatus sleepQuality2;
    public DeviceFunctionStatus spo2Continuous;
    public DeviceFunctionStatus spo2Measure;
    public DeviceFunctionStatus sportRate2;
    public DeviceFunctionStatus temperature;
    public DeviceFunctionStatus temperatureReminder;
    public DeviceFunctionStatus todayAdjust;
    public DeviceFunctionStatus turnLight;
    public DeviceFunctionStatus weRun;
    public DeviceFunctionStatus weather;

    public ApplicationLayerFunctionPacket() {
    }

    public DeviceFunctionStatus getAddressBook() {
        return addressBook;
    }

    public DeviceFunctionStatus getAlarm() {
        return alarm;
    }

    public DeviceFunctionStatus getAlarm2() {
        return alarm2;
    }

    public DeviceFunctionStatus getAppSportRateDetect() {
        return appSportRateDetect;
    }

    public DeviceFunctionStatus getAutoLock() {
        return autoLock;
    }

    public DeviceFunctionStatus getBaseSwitch() {
        return baseSwitch;
    }

    public DeviceFunctionStatus getBp2() {
        return bp2;
    }

    public DeviceFunctionStatus getBpDetection() {
        return bpDetection;
    }

    public DeviceFunctionStatus getCameraControl() {
        return cameraControl;
    }

    public DeviceFunctionStatus getCountDown() {
        return countDown;
    }

    public DeviceFunctionStatus getCustomUi() {
        return customUi;
    }

    public DeviceFunctionStatus getDateFormat() {
        return dateFormat;
    }

    public DeviceFunctionStatus getDeviceStateSync() {
        return deviceStateSync;
    }

    public DeviceFunctionStatus getDisturb() {
        return disturb;
    }

    public DeviceFunctionStatus getDownloadUi() {
        return downloadUi;
    }

    public DeviceFunctionStatus getDrinkWaterReminder() {
        return drinkWaterReminder;
    }

    public DeviceFunctionStatus getEarPhone() {
        return earPhone;
    }

    public DeviceFunctionStatus getEcgFunction() {
        return ecgFunction;
    }

    public DeviceFunctionStatus getEventReminder() {
        return eventReminder;
    }

    public DeviceFunctionStatus getFemaleHealth() {
        return femaleHealth;
    }

    public DeviceFunctionStatus getFindDevice() {
        return findDevice;
    }

    public DeviceFunctionStatus getFindPhone() {
        return findPhone;
    }

    public DeviceFunctionStatus getGLU() {
        return gLU;
    }

    public DeviceFunctionStatus getHighHrv() {
        return highHrv;
    }

    public DeviceFunctionStatus getHourSystem() {
        return hourSystem;
    }

    public DeviceFunctionStatus getHypoxia() {
        return hypoxia;
    }

    public DeviceFunctionStatus getLightControl() {
        return lightControl;
    }

    public DeviceFunctionStatus getLightDuration() {
        return lightDuration;
    }

    public DeviceFunctionStatus getLongSitReminder() {
        return longSitReminder;
    }

    public DeviceFunctionStatus getMedicationReminder() {
        return medicationReminder;
    }

    public DeviceFunctionStatus getModeUpgrade() {
        return modeUpgrade;
    }

    public DeviceFunctionStatus getMultiLanguage() {
        return multiLanguage;
    }

    public DeviceFunctionStatus getMultiSport() {
        return multiSport;
    }

    public DeviceFunctionStatus getMusicControl() {
        return musicControl;
    }

    public DeviceFunctionStatus getNFC() {
        return nFC;
    }

    public DeviceFunctionStatus getNotifyReminder() {
        return notifyReminder;
    }

    public DeviceFunctionStatus getOTA() {
        return oTA;
    }

    public DeviceFunctionStatus getPrivateBloodPressure() {
        return privateBloodPressure;
    }

    public DeviceFunctionStatus getRate() {
        return rate;
    }

    public DeviceFunctionStatus getRateReminder() {
        return rateReminder;
    }

    public DeviceFunctionStatus getRateTempPressure() {
        return rateTempPressure;
    }

    public DeviceFunctionStatus getRtkBp3() {
        return rtkBp3;
    }

    public DeviceFunctionStatus getRtkHrv() {
        return rtkHrv;
    }

    public DeviceFunctionStatus getSOSNumber() {
        return sOSNumber;
    }

    public DeviceFunctionStatus getScreenTheme() {
        return screenTheme;
    }

    public DeviceFunctionStatus getSleep() {
        return sleep;
    }

    public DeviceFunctionStatus getSleepAdjust() {
        return sleepAdjust;
    }

    public DeviceFunctionStatus getSleepAll() {
        return sleepAll;
    }

    public DeviceFunctionStatus getSleepQuality2() {
        return sleepQuality2;
    }

    public DeviceFunctionStatus getSpo2Continuous() {
        return spo2Continuous;
    }

    public DeviceFunctionStatus getSpo2Measure() {
        return spo2Measure;
    }

    public DeviceFunctionStatus getSportRate2() {
        return sportRate2;
    }

    public DeviceFunctionStatus getStep() {
        return step;
    }

    public DeviceFunctionStatus getStepWatch() {
        return stepWatch;
    }

    public DeviceFunctionStatus getTemperature() {
        return temperature;
    }

    public DeviceFunctionStatus getTemperatureReminder() {
        return temperatureReminder;
    }

    public DeviceFunctionStatus getTodayAdjust() {
        return todayAdjust;
    }

    public DeviceFunctionStatus getTurnLight() {
        return turnLight;
    }

    public DeviceFunctionStatus getUnitSystem() {
        return unitSystem;
    }

    public DeviceFunctionStatus getVolumeControl() {
        return volumeControl;
    }

    public DeviceFunctionStatus getWeRun() {
        return weRun;
    }

    public DeviceFunctionStatus getWeather() {
        return weather;
    }
}
