package com.eltavel.fitup.health.model;

/**
 * The device that was used on a day (mac, name, number, firmware and app version), uploaded with
 * uploadDayDevice. Same fields as DevFunBean, under the name DataUtils uses.
 */
public class DayDeviceInfo extends DevFunBean {
}
