/*
 * Follows a picture transfer: onProgress gives an int progress, onSendData the DefaultPagerData
 * concerned, and onSendResult a boolean outcome.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DefaultPagerData;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DefaultPagerDataListener {
    void onProgress(int pro);

    void onSendData(DefaultPagerData defaultPagerData);

    void onSendResult(boolean b);
}
