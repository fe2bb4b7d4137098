/*
 * Carries onFail and onSuccess plus an int status whose values are not defined here.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface CusStatusListener {
    void onFail();

    void onStatus(int status);

    void onSuccess();
}
