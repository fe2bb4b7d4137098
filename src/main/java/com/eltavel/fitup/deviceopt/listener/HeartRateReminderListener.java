/*
 * Hands back a HeartRateReminder through its single method; no separate failure callback is
 * declared here.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HeartRateReminder;

/**
 * Result callback of a device job run through the device managers.
 */
public interface HeartRateReminderListener {
    void onHeartRateReminder(HeartRateReminder heartRateReminder);
}
