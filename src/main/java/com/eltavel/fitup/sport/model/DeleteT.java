/*
 * Wraps one time value t, fixed at construction with no setter.
 */
package com.eltavel.fitup.sport.model;

/**
 * The time of the weight record to delete.
 */
public class DeleteT {
    private long t;

    public DeleteT(long t) {
        this.t = t;
    }
}
