/*
 * On success, returns the device's date display format object; a failure carries no detail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;

/**
 * ================================================
 * 描述：设备时间显示设置监听
 * <p>
 */
public interface DeviceDateFormatListener {
    void onSuccess(DeviceDateFormat dateFormat);

    void onFail();
}
