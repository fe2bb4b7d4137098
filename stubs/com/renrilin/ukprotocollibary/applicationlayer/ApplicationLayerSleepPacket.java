// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerSleepPacket {
    public int day;
    public int month;
    public List<ApplicationLayerSleepItemPacket> sleepItems = new ArrayList<>();
    public int year;

    public ApplicationLayerSleepPacket() {
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public List<ApplicationLayerSleepItemPacket> getSleepItems() {
        return sleepItems;
    }

    public int getYear() {
        return year;
    }
}
