// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

public class CheckWearSetting {
    private boolean open;

    public CheckWearSetting() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" + "open=" + open + "}";
    }
}
