// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartWaringStatus;

public class HeartWaringData {
    private EHeartWaringStatus status;
    private boolean open;
    private int heartHigh;
    private int heartLow;

    public HeartWaringData(EHeartWaringStatus status, boolean open, int heartHigh, int heartLow) {
        this.status = status;
        this.open = open;
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
    }

    public EHeartWaringStatus getStatus() {
        return status;
    }

    public boolean isOpen() {
        return open;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    @Override
    public String toString() {
        return "HeartWaringData{" + "status=" + status + ", " + "open=" + open + ", " + "heartHigh=" + heartHigh + ", " + "heartLow=" + heartLow + "}";
    }
}
