/*
 * Callback interface that receives ECG packets bound for the device, one packet per call.
 */
package com.eltavel.fitup.health.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;

public interface EcgToDeviceListener {
    /**
     * 监听发往设备的心电数据包
     */
   void onEcgToDevice(ApplicationLayerEcgToDevicePacket packet);
}
