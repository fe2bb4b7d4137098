/*
 * Gives the result as a DeviceLanguage, which holds an OptStatus and a DLanguage; no failure
 * method is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceLanguage;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DeviceLanguageListener {
    void onLanguage(DeviceLanguage deviceLanguage);
}
