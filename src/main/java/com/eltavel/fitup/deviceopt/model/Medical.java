package com.eltavel.fitup.deviceopt.model;

/**
 * Medicine reminder setting: a time window, an interval (threshold) and on/off, read and written
 * like the sedentary reminder (LongSeat).
 */
public class Medical extends LongSeat {
}
