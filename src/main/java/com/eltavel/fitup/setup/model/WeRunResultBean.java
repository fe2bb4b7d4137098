/*
 * Holds only errcode, an int that stays 0 until set.
 */
package com.eltavel.fitup.setup.model;

/**
 * The result code of the sport-ranking service.
 */
public class WeRunResultBean {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
