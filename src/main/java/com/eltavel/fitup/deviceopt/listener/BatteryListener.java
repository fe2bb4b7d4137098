/*
 * Two callbacks: one gives battery type, status and level together, the other only the charge
 * state.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface BatteryListener {
    void onBatteryChange(int batteryType, int batteryStatus, int battery);

    void onBatteryChargeState(int status);
}
