// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.EWomenStatus;

public class WomenData {
    private EOprateStauts oprateStauts;
    private EWomenStatus womenStatus;

    public WomenData(EOprateStauts oprateStauts, EWomenStatus womenStatus) {
        this.oprateStauts = oprateStauts;
        this.womenStatus = womenStatus;
    }

    @Override
    public String toString() {
        return "WomenData{" + "oprateStauts=" + oprateStauts + ", " + "womenStatus=" + womenStatus + "}";
    }
}
