package com.eltavel.fitup.deviceopt.model;

/**
 * Drink-water reminder setting: a time window, an interval (threshold) and on/off, read and written
 * like the sedentary reminder (LongSeat).
 */
public class DrinkWater extends LongSeat {
}
