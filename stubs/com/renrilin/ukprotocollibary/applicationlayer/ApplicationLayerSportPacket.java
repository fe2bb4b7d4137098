// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerSportPacket {
    public int day;
    public int month;
    public List<ApplicationLayerSportItemPacket> sportItems = new ArrayList<>();
    public int year;

    public ApplicationLayerSportPacket() {
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public List<ApplicationLayerSportItemPacket> getSportItems() {
        return sportItems;
    }

    public int getYear() {
        return year;
    }
}
