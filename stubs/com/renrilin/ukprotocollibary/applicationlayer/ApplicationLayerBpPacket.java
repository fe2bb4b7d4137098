// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerBpPacket {
    public List<ApplicationLayerBpItemPacket> bpItems = new ArrayList<>();
    public int day;
    public int month;
    public int year;

    public ApplicationLayerBpPacket() {
    }

    public List<ApplicationLayerBpItemPacket> getBpItems() {
        return bpItems;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
