/*
 * Delivers SpO2 readings as Spo2hData through the one reading method implementers must write. The
 * packet overload has an empty default body, so only implementers that want the raw packet
 * override it. The outcome of stopping comes separately through onStopSuccess or onStopFail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.Spo2hData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TestSpo2Listener {
    void onTestSpo2(Spo2hData spo2hData);

    /**
     * Raw packet of a UK watch; the value also arrives through {@link #onTestSpo2(Spo2hData)}.
     */
    default void onTestSpo2(ApplicationLayerSpo2Packet packet) {
    }

    void onStopSuccess();

    void onStopFail();
}
