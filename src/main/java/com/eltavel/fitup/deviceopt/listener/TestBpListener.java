/*
 * onTestBp delivers each BpTest step; the outcome of stopping comes separately through
 * onStopSuccess or onStopFail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.BpTest;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TestBpListener {
    void onStopFail();

    void onStopSuccess();

    void onTestBp(BpTest bpData);
}
