/*
 * Besides onSuccess and onFail, treats charging as a case of its own and delivers readings as
 * TemperatureData through onTemperatureData.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.TemperatureData;

/**
 * Result callback of a device job run through the device managers.
 */
public interface StartTemperatureMeasureListener {
    void onCharging();

    void onFail();

    void onSuccess();

    void onTemperatureData(TemperatureData temperatureData);
}
