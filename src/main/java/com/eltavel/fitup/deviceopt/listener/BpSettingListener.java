/*
 * Hands back a PrivateBpSetting through its only method; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;

/**
 * Result callback of a device job run through the device managers.
 */
public interface BpSettingListener {
    void onBpSetting(PrivateBpSetting bpSetting);
}
