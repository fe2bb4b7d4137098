/*
 * Reports a session's start and stop, the busy, normal and no-response states, each value as a raw
 * ApplicationLayerHrpItemPacket, and a boolean outcome through onResult.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

/**
 * Result callback of a device job run through the device managers.
 */
public interface SportRateListener {
    void onBusy();

    void onNormal();

    void onNotResponse();

    void onRateValue(ApplicationLayerHrpItemPacket applicationLayerHrpItemPacket);

    void onResult(boolean success);

    void onStart();

    void onStop();
}
