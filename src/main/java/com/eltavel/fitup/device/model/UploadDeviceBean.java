/*
 * Setter-only holder. Every value is a String except device_list, a DeviceInfo array stored by
 * reference, so later changes to that array show here.
 */
package com.eltavel.fitup.device.model;

/**
 * Request body of FitupHttpUtil.uploadDeviceInfo.
 */
public class UploadDeviceBean {
    private DeviceInfo[] device_list;
    private String device_num;
    private String op_type;
    private String product_id;

    public void setDevice_list(DeviceInfo[] device_list) {
        this.device_list = device_list;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
