// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

/**
 * readState 1 = the request succeeded; openState 1 = low-power mode on, 0 = off.
 */
public class LowPowerData {
    private int readState;
    private int openState;

    public LowPowerData(int readState, int openState) {
        this.readState = readState;
        this.openState = openState;
    }

    public int getReadState() {
        return readState;
    }

    public int getOpenState() {
        return openState;
    }

    @Override
    public String toString() {
        return "LowPowerData{" + "readState=" + readState + ", " + "openState=" + openState + "}";
    }
}
