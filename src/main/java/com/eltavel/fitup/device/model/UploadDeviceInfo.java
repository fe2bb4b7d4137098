/*
 * Getter-only; errcode stays 0 when nothing sets it, as any unset int does.
 */
package com.eltavel.fitup.device.model;

/**
 * The result of one device in the sport-ranking service reply.
 */
public class UploadDeviceInfo {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
