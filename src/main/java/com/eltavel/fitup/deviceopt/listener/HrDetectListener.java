/*
 * Either onSuccess with an HrDetect result, or onFail, which carries no detail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HrDetect;

/**
 * Result callback of a device job run through the device managers.
 */
public interface HrDetectListener {
    void onFail();

    void onSuccess(HrDetect hrDetect);
}
