// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;

public class CheckWearData {
    private ECheckWear checkWearState;

    public CheckWearData(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    public ECheckWear getCheckWearState() {
        return checkWearState;
    }

    @Override
    public String toString() {
        return "CheckWearData{" + "checkWearState=" + checkWearState + "}";
    }
}
