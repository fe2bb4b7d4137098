/*
 * onTestBreathe passes a BreathData, though its parameter is named spO2HData; the outcome of
 * stopping comes separately.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.BreathData;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TestBreatheListener {
    void onStopFail();

    void onStopSuccess();

    void onTestBreathe(BreathData spO2HData);
}
