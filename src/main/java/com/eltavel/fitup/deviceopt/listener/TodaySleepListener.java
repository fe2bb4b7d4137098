/*
 * onResult passes the raw ApplicationLayerTodaySleepPacket, apart from onSuccess and onFail, which
 * carry no data.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TodaySleepListener {
    void onFail();

    void onResult(ApplicationLayerTodaySleepPacket packet);

    void onSuccess();
}
