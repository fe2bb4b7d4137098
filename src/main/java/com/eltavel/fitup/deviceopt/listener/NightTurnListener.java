/*
 * Delivers one NightTurn result per call through onNightTurn; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.NightTurn;

/**
 * Result callback of a device job run through the device managers.
 */
public interface NightTurnListener {
    void onNightTurn(NightTurn nightTurnWristeData);
}
