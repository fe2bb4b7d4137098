/*
 * Delivers one ScreenLightTime result through onScreenLightTime; no separate failure callback is
 * declared in this interface.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.ScreenLightTime;

/**
 * Result callback of a device job run through the device managers.
 */
public interface ScreenLightTimeListener {
    void onScreenLightTime(ScreenLightTime screenLightTime);
}
