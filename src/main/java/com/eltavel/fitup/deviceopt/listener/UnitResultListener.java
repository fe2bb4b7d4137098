/*
 * Unit-setting callbacks: the unit packet read from the device, plus separate success and failure
 * callbacks for set and for get.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;

public interface UnitResultListener {
    void onUnitResult(ApplicationLayerUnitPacket packet);

    void onSetSuccess();

    void onSetFail();

    void onGetSuccess();

    void onGetFail();
}
