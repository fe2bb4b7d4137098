/*
 * onSuccess gives an address together with int bind and pair states; onFail carries nothing.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface EarAddressListener {
    void onFail();

    void onSuccess(String address, int bindState, int pairState);
}
