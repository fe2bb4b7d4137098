/*
 * Splits the outcome into onFail and onSuccess, plus an int status passed through onStatus.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface CheckTemperatureListener {
    void onFail();

    void onStatus(int i);

    void onSuccess();
}
