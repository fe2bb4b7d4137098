/*
 * Delivers one WearDetect result through onWearDetect; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.WearDetect;

/**
 * Result callback of a device job run through the device managers.
 */
public interface WearDetectListener {
    void onWearDetect(WearDetect wearDetect);
}
