// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

public class Spo2hData {
    private EDeviceStatus deviceState;
    private boolean checking;
    private int value;

    public Spo2hData() {
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public boolean isChecking() {
        return checking;
    }

    public int getValue() {
        return value;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Spo2hData{" + "deviceState=" + deviceState + ", " + "checking=" + checking + ", " + "value=" + value + "}";
    }
}
