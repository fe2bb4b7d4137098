// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

/**
 * Holds six DeviceFunctionStatus values, each with a plain getter and setter; fields start null
 * and setters accept any value, including null.
 */
public class ApplicationLayerHrpParamsPacket {
    public DeviceFunctionStatus consequentDetect;
    public DeviceFunctionStatus fiveMinuteDetect;
    public DeviceFunctionStatus halfHourDetect;
    public DeviceFunctionStatus oneHourDetect;
    public DeviceFunctionStatus tenMinuteDetect;
    public DeviceFunctionStatus twoHourDetect;

    public ApplicationLayerHrpParamsPacket() {
    }

    public DeviceFunctionStatus getConsequentDetect() {
        return consequentDetect;
    }

    public DeviceFunctionStatus getFiveMinuteDetect() {
        return fiveMinuteDetect;
    }

    public DeviceFunctionStatus getHalfHourDetect() {
        return halfHourDetect;
    }

    public DeviceFunctionStatus getOneHourDetect() {
        return oneHourDetect;
    }

    public DeviceFunctionStatus getTenMinuteDetect() {
        return tenMinuteDetect;
    }

    public DeviceFunctionStatus getTwoHourDetect() {
        return twoHourDetect;
    }

    public void setConsequentDetect(DeviceFunctionStatus value) {
        this.consequentDetect = value;
    }

    public void setFiveMinuteDetect(DeviceFunctionStatus value) {
        this.fiveMinuteDetect = value;
    }

    public void setHalfHourDetect(DeviceFunctionStatus value) {
        this.halfHourDetect = value;
    }

    public void setOneHourDetect(DeviceFunctionStatus value) {
        this.oneHourDetect = value;
    }

    public void setTenMinuteDetect(DeviceFunctionStatus value) {
        this.tenMinuteDetect = value;
    }

    public void setTwoHourDetect(DeviceFunctionStatus value) {
        this.twoHourDetect = value;
    }
}
