/*
 * Pairs an errcode with an UploadDeviceInfo array; no setters exist, and resp stays null unless
 * something sets it.
 */
package com.eltavel.fitup.device.model;

/**
 * Reply of FitupHttpUtil.uploadDeviceInfo.
 */
public class UploadDeviceResultBean {
    private int errcode;
    private UploadDeviceInfo[] resp;

    public int getErrcode() {
        return errcode;
    }

    public UploadDeviceInfo[] getResp() {
        return resp;
    }
}
