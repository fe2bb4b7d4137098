// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerBpListPacket {
    public List<ApplicationLayerBpListItemPacket> bpListItemPackets = new ArrayList<>();

    public ApplicationLayerBpListPacket() {
    }

    public List<ApplicationLayerBpListItemPacket> getBpListItemPackets() {
        return bpListItemPackets;
    }
}
