/*
 * Either onFail, or onSuccess with the raw ApplicationLayerCustomUiPacket, which leaves reading
 * its fields to the caller.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;

/**
 * Result callback of a device job run through the device managers.
 */
public interface CustomUiListener {
    void onFail();

    void onSuccess(ApplicationLayerCustomUiPacket packet);
}
