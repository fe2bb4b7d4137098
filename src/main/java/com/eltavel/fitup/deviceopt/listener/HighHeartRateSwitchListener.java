/*
 * On success, returns the packet read back for the high heart rate switch; a failure carries
 * nothing.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;

public interface HighHeartRateSwitchListener {
    void onSuccess(ApplicationLayerHighHeartRatePacket getPacket);

    void onFail();
}
