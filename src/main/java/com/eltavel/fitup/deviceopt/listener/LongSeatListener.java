/*
 * Hands back a LongSeat result through onLongSeat; no failure callback is declared here.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.LongSeat;

/**
 * Result callback of a device job run through the device managers.
 */
public interface LongSeatListener {
    void onLongSeat(LongSeat longSeatData);
}
