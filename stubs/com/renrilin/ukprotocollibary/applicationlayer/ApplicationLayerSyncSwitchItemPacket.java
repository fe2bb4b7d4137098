// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSyncSwitchItemPacket {
    public int switchType;
    public int switchValue;

    public ApplicationLayerSyncSwitchItemPacket() {
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(int value) {
        this.switchValue = value;
    }
}
