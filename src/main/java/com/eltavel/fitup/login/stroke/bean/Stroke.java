/*
 * Immutable pair of a character code and its stroke total. Both stay as the text read from the
 * table and are never parsed to numbers here.
 */
package com.eltavel.fitup.login.stroke.bean;

/**
 * Stroke total of one character, keyed by its code point written as a decimal string.
 */
public class Stroke {
    private final String code;
    private final String strokeSum;

    public Stroke(String code, String strokeSum) {
        this.code = code;
        this.strokeSum = strokeSum;
    }

    public String getCode() {
        return code;
    }

    public String getStrokeSum() {
        return strokeSum;
    }
}
