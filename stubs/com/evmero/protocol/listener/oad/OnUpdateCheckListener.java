// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.oad;

import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;

public interface OnUpdateCheckListener {
    void findOadDevice(String deviceAddress, ECPUPlatform type);
    void findOadDevice(String deviceAddress, ECpuType type);
    void onCheckFail(int alertStatus);
    void onCheckSuccess(String filepath);
    void onDownLoadOadFile(float percent);
    void onNetVersionInfo(int deviceNumber, String newVersion, String des);
    void unKnowCpu();
}
