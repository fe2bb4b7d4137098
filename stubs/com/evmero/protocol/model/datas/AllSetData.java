// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    private EAllSetStatus oprateResult;
    private int isOpen;

    public AllSetData(EAllSetType type, EAllSetStatus oprateResult, int isOpen) {
        this.type = type;
        this.oprateResult = oprateResult;
        this.isOpen = isOpen;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public EAllSetStatus getOprateResult() {
        return oprateResult;
    }

    @Override
    public String toString() {
        return "AllSetData{" + "type=" + type + ", " + "oprateResult=" + oprateResult + ", " + "isOpen=" + isOpen + "}";
    }
}
