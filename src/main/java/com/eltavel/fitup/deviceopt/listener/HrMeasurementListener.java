/*
 * onHrMeasurement delivers each HeartRate; the outcome of stopping comes separately through
 * onStopSuccess or onStopFail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HeartRate;

/**
 * Result callback of a device job run through the device managers.
 */
public interface HrMeasurementListener {
    void onHrMeasurement(HeartRate heartRate);

    void onStopFail();

    void onStopSuccess();
}
