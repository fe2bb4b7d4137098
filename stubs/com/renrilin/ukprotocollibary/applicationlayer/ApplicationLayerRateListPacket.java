// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerRateListPacket {
    public List<ApplicationLayerRateItemPacket> rateList = new ArrayList<>();

    public ApplicationLayerRateListPacket() {
    }

    public List<ApplicationLayerRateItemPacket> getRateList() {
        return rateList;
    }
}
