/*
 * Delivers the bind and pair states together as two ints in a single call.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface EarStatusListener {
    void onEarStatus(int bindState, int pairState);
}
