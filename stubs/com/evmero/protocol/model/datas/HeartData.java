// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

public class HeartData {
    private EHeartStatus heartStatus;
    private int data;

    public HeartData(EHeartStatus heartStatus, int data) {
        this.heartStatus = heartStatus;
        this.data = data;
    }

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HeartData{" + "heartStatus=" + heartStatus + ", " + "data=" + data + "}";
    }
}
