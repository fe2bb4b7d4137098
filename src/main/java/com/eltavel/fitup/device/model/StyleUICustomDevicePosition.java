package com.eltavel.fitup.device.model;

/**
 * A position of a custom watch face element.
 */
public class StyleUICustomDevicePosition {
}
