// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerRtkHrvPacket {
    public int hrvValue;
    public long time;

    public ApplicationLayerRtkHrvPacket() {
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public long getTime() {
        return time;
    }
}
