/*
 * Lists the three protocol families, UK, VEP and ZH, that a device can speak.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * The watch protocol family a device speaks, which picks the operation manager.
 */
public enum DeviceType {
    UK,
    VEP,
    ZH
}
