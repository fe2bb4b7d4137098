/*
 * Delivers one SwitchSetting result through onSwitchSetting; no separate failure callback is
 * declared here.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.SwitchSetting;

/**
 * Result callback of a device job run through the device managers.
 */
public interface SwitchSettingListener {
    void onSwitchSetting(SwitchSetting switchSetting);
}
