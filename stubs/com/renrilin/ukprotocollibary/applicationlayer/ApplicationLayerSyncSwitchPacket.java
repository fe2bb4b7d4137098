// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerSyncSwitchPacket {
    public List<ApplicationLayerSyncSwitchItemPacket> itemPackets = new ArrayList<>();

    public ApplicationLayerSyncSwitchPacket() {
    }

    public List<ApplicationLayerSyncSwitchItemPacket> getItemPackets() {
        return itemPackets;
    }
}
