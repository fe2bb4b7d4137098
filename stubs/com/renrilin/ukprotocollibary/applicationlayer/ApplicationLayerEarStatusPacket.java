// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerEarStatusPacket {
    public int bindState;
    public int pairState;

    public ApplicationLayerEarStatusPacket() {
    }

    public int getBindState() {
        return bindState;
    }

    public int getPairState() {
        return pairState;
    }
}
