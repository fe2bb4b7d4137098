/*
 * Rounds float readings through a BigDecimal built from the float's shortest decimal text, so
 * values round as they are displayed rather than by their binary expansion; NaN and infinity
 * become 0. The two axis helpers widen the blood-sugar chart to multiples of 5 around the data.
 */
package com.eltavel.fitup.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of measured values for display: one or two decimals half up, whole numbers, two
 * decimals cut off (no rounding up, as text), and the blood-sugar chart's axis bounds (steps of 5, at
 * least 0 to 15).
 */
public class FloatUtil {

    private static float scale(float value, int digits, RoundingMode mode) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0;
        }
        // Float.toString gives "36.65" for 36.65f, so HALF_UP yields 36.7, whereas new
        // BigDecimal(double) would see the slightly smaller binary value. NaN and infinity are
        // filtered first because BigDecimal can't parse them.
        return new BigDecimal(Float.toString(value)).setScale(digits, mode).floatValue();
    }

    /** One decimal, half up: 36.65 gives 36.7. */
    public static float parser1Round(float value) {
        return scale(value, 1, RoundingMode.HALF_UP);
    }

    /** One decimal, half up. */
    public static float parser1(float value) {
        return scale(value, 1, RoundingMode.HALF_UP);
    }

    /** Two decimals, half up: 1.234 gives 1.23. */
    public static float parser2(float value) {
        return scale(value, 2, RoundingMode.HALF_UP);
    }

    /** Whole number, half up. */
    public static int parserRound(float value) {
        // HALF_UP rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        return (int) scale(value, 0, RoundingMode.HALF_UP);
    }

    /** Text of the value with two decimals cut off, never rounded up: 1.239 gives "1.23". */
    public static String parserNoUp(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0.00";
        }
        // DOWN truncates toward zero, so -1.239 gives "-1.23". toPlainString keeps trailing zeros,
        // so 2 gives "2.00".
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** Top of the blood-sugar axis: 15, or the maximum rounded up to a multiple of 5. */
    public static float formatGLuMax(float max) {
        if (max <= 15) {
            return 15;
        }
        // 17 gives ceil(3.4) * 5 = 20; an exact multiple such as 20 stays 20.
        return (float) (Math.ceil(max / 5.0) * 5);
    }

    /** Bottom of the blood-sugar axis: the minimum rounded down to a multiple of 5, not below 0. */
    public static float formatGLuMin(float min) {
        if (min <= 0) {
            return 0;
        }
        // 7 gives floor(1.4) * 5 = 5, and 3 gives floor(0.6) * 5 = 0.
        return (float) (Math.floor(min / 5.0) * 5);
    }
}
