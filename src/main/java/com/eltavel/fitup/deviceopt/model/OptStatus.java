/*
 * Tells whether a device setting was written or read, and whether that worked.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Outcome of reading or writing a device setting.
 */
public enum OptStatus {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL
}
