// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerECGPacket {
    public int bpmNumber;
    public int hrvNumber;
    public int progress;
    public int qtNumber;

    public ApplicationLayerECGPacket() {
    }

    public int getBpmNumber() {
        return bpmNumber;
    }

    public int getHrvNumber() {
        return hrvNumber;
    }

    public int getProgress() {
        return progress;
    }

    public int getQtNumber() {
        return qtNumber;
    }
}
