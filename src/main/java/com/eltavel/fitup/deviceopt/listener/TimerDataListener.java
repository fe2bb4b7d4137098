/*
 * Delivers a TimerData through onTimerDataChanged; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.TimerData;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TimerDataListener {
    void onTimerDataChanged(TimerData timerData);
}
