/*
 * Hands back a Disturb, the same model that DisturbDao stores, through its single method.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Disturb;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DisturbListener {
    void onDisturb(Disturb disturb);
}
