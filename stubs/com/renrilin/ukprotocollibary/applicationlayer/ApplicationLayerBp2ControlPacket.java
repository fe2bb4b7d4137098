// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBp2ControlPacket {
    public boolean open;

    public ApplicationLayerBp2ControlPacket() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }
}
