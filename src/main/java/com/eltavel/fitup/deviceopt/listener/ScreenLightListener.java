/*
 * Delivers one ScreenLight result through onScreenLight; no failure callback is declared here.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.ScreenLight;

/**
 * Result callback of a device job run through the device managers.
 */
public interface ScreenLightListener {
    void onScreenLight(ScreenLight screenLightData);
}
