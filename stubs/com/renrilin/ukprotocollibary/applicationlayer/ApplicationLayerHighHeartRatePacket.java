// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerHighHeartRatePacket {
    public int highHeartRate;
    public boolean open;

    public ApplicationLayerHighHeartRatePacket() {
    }

    public void setHighHeartRate(int value) {
        this.highHeartRate = value;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }
}
