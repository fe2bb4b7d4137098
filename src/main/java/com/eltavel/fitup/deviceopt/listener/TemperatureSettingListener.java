/*
 * onSetting passes the raw ApplicationLayerTemperatureControlPacket for the caller to read, while
 * onSuccess and onFail report the outcome without any data.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TemperatureSettingListener {
    void onFail();

    void onSetting(ApplicationLayerTemperatureControlPacket temperaturePacket);

    void onSuccess();
}
