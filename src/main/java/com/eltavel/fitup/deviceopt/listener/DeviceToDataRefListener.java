/*
 * Reports only whether pushing synced device data into the data store succeeded or failed.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：把设备同步的数据上传进数据中心的回调
 * <p>
 */
public interface DeviceToDataRefListener {
    void onSetDataRefSuccess();

    void onSetDataRefFail();
}
