// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.data;

/** One field's value in a data point. */
public class Value {
    private final int format;
    private float floatValue;
    private int intValue;
    private boolean set;

    Value(int format) {
        this.format = format;
    }

    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not a float");
        }
        floatValue = value;
        set = true;
    }

    public void setInt(int value) {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not an int");
        }
        intValue = value;
        set = true;
    }

    /**
     * There is no format check here, so reading the other format gives 0, whereas Google Fit's
     * Value throws IllegalStateException.
     */
    public float asFloat() {
        return floatValue;
    }

    public int asInt() {
        return intValue;
    }

    public boolean isSet() {
        return set;
    }
}
