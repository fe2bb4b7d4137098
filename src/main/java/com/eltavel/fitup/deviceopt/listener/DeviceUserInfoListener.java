/*
 * Hands back one DeviceUserInfo per call through onDeviceUserInfo; no separate failure method is
 * declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DeviceUserInfoListener {
    void onDeviceUserInfo(DeviceUserInfo deviceUserInfo);
}
