/*
 * Either onFail with no detail, or onSuccess carrying the raw ApplicationLayerBp2ControlPacket for
 * the caller to read.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;

/**
 * Result callback of a device job run through the device managers.
 */
public interface BpControlListener {
    void onFail();

    void onSuccess(ApplicationLayerBp2ControlPacket packet);
}
