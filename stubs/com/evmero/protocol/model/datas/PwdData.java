// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdData {
    private EPwdStatus mStatus;
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    private EFunctionStatus wearDetectFunction;

    public PwdData(EPwdStatus mStatus, int deviceNumber, String deviceVersion, String deviceTestVersion, EFunctionStatus wearDetectFunction) {
        this.mStatus = mStatus;
        this.deviceNumber = deviceNumber;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
        this.wearDetectFunction = wearDetectFunction;
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    @Override
    public String toString() {
        return "PwdData{" + "mStatus=" + mStatus + ", " + "deviceNumber=" + deviceNumber + ", " + "deviceVersion=" + deviceVersion + ", " + "deviceTestVersion=" + deviceTestVersion + ", " + "wearDetectFunction=" + wearDetectFunction + "}";
    }
}
