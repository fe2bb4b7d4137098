/*
 * Delivers one SportData through onTodayStep; no failure method is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.SportData;

/**
 * Result callback of a device job run through the device managers.
 */
public interface TodayStepListener {
    void onTodayStep(SportData sportData);
}
