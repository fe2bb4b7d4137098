/*
 * Reports its outcome as one Alarm through onAlarm; there is no failure method.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Alarm;

/**
 * Result callback of a device job run through the device managers.
 */
public interface AlarmListener {
    void onAlarm(Alarm alarm);
}
