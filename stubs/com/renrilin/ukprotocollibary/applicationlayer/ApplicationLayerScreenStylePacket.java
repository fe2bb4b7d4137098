// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerScreenStylePacket {
    public int curIndex;
    public int total;

    public ApplicationLayerScreenStylePacket() {
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getTotal() {
        return total;
    }
}
