// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenStyle;

public class ScreenStyleData {
    private EScreenStyle status;
    private int screenIndex;

    public ScreenStyleData(EScreenStyle status, int screenIndex) {
        this.status = status;
        this.screenIndex = screenIndex;
    }

    public EScreenStyle getStatus() {
        return status;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    @Override
    public String toString() {
        return "ScreenStyleData{" + "status=" + status + ", " + "screenIndex=" + screenIndex + "}";
    }
}
