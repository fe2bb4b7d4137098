/*
 * Delivers the device's per-app sync switch items in a single call, as a list of protocol-library
 * packets.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.List;

/**
 * ================================================
 * 描述：三代版本 设备自身控制其他APP开启还是关闭
 * <p>
 *
 */
public interface DeviceSyncSwitchListener {
    void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> list);
}
