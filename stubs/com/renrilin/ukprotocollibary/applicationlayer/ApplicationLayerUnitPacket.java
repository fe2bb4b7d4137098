// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerUnitPacket {
    public int gluUnit;

    public ApplicationLayerUnitPacket() {
    }

    public void setGluUnit(int value) {
        this.gluUnit = value;
    }
}
