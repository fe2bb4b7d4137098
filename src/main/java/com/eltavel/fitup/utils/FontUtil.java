/*
 * Measures a text's drawn width with the paint's current settings, and gives 0 for null text
 * instead of throwing.
 */
package com.eltavel.fitup.utils;

import android.graphics.Paint;

/**
 * Width in pixels of a text drawn with the paint.
 */
public class FontUtil {

    public static float getFontlength(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
