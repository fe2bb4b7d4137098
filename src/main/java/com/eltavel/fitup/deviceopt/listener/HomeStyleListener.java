/*
 * Delivers one HomeStyle result per call through onHomeStyle; no failure method is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HomeStyle;

/**
 * Result callback of a device job run through the device managers.
 */
public interface HomeStyleListener {
    void onHomeStyle(HomeStyle homeStyle);
}
