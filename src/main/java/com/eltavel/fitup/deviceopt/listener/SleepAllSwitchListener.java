/*
 * Success carries the switch's resulting open state; failure carries no payload.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SleepAllSwitchListener {
    void onSuccess(boolean open);

    void onFail();
}
