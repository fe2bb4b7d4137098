/*
 * Holds only newVersion, which has a getter and no setter.
 */
package com.eltavel.fitup.device.model;

/**
 * The newest firmware version of a VEP watch.
 */
public class FirmwareUpgrade {
    private String newVersion;

    public String getNewVersion() {
        return newVersion;
    }
}
