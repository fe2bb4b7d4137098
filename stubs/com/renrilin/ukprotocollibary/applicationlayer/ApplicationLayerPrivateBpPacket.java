// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerPrivateBpPacket {
    public int highValue;
    public int lowValue;
    public boolean open;

    public ApplicationLayerPrivateBpPacket() {
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public boolean isOpen() {
        return open;
    }

    public void setHighValue(int value) {
        this.highValue = value;
    }

    public void setLowValue(int value) {
        this.lowValue = value;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }
}
