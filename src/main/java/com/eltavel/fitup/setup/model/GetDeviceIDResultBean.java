/*
 * Holds the device id reply. Its errcode comes in a nested WeRunResultBean, not from
 * BaseResultBean.
 */
package com.eltavel.fitup.setup.model;

/**
 * Reply of FitupHttpUtil.getDeviceID.
 */
public class GetDeviceIDResultBean {
    private String deviceid;
    private WeRunResultBean resp_msg;

    public String getDeviceid() {
        return deviceid;
    }

    public WeRunResultBean getResp_msg() {
        return resp_msg;
    }
}
