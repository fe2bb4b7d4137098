/*
 * Splits the outcome into onFail and onSuccess, plus an int status passed through onStatus.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface CheckSpo2Listener {
    void onStatus(int status);

    void onFail();

    void onSuccess();
}
