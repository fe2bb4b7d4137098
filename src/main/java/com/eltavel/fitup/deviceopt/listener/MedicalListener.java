/*
 * Delivers one Medical result through onMedical; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Medical;

/**
 * Result callback of a device job run through the device managers.
 */
public interface MedicalListener {
    void onMedical(Medical medical);
}
