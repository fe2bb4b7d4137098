package com.eltavel.fitup.deviceopt.model;

import com.eltavel.fitup.health.model.TemperatureBean;

/**
 * A temperature reading reported by the watch (temperature, wear and adjust status); the same
 * record as TemperatureBean.
 */
public class TemperatureData extends TemperatureBean {
}
