// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerEarMacPacket {
    public int bindState;
    public String macAddress;
    public int pairState;

    public ApplicationLayerEarMacPacket() {
    }

    public int getBindState() {
        return bindState;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPairState() {
        return pairState;
    }
}
