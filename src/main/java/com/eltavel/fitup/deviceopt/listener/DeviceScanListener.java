/*
 * Scan lifecycle callbacks: start, each device found, stop and cancel. The permission hook has an
 * empty default, so implementers may leave it out.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.BleDevice;

/**
 * ================================================
 * 描述：设备扫描的结果监听
 * <p>
 */
public interface DeviceScanListener {
    void onDeviceFond(BleDevice bleDevice);

    void onScanStop();//扫描停止的回调

    void onScanCancel();//扫描取消的回调

    void onScanStart();//扫描开始的回调

    default void onNotBlueToothPer() {
        //蓝牙权限未开启完成

    }

}
