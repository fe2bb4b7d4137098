/*
 * Delivers one DrinkWater result through onDrinkWater; no separate failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DrinkWater;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DrinkWaterListener {
    void onDrinkWater(DrinkWater drinkWater);
}
