// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerHrpPacket {
    public int day;
    public List<ApplicationLayerHrpItemPacket> hrpItems = new ArrayList<>();
    public int month;
    public int year;

    public ApplicationLayerHrpPacket() {
    }

    public int getDay() {
        return day;
    }

    public List<ApplicationLayerHrpItemPacket> getHrpItems() {
        return hrpItems;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
