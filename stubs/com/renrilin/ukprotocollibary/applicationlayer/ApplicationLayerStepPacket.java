// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerStepPacket {
    public int day;
    public int month;
    public List<ApplicationLayerStepItemPacket> stepsItems = new ArrayList<>();
    public int year;

    public ApplicationLayerStepPacket() {
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public List<ApplicationLayerStepItemPacket> getStepsItems() {
        return stepsItems;
    }

    public int getYear() {
        return year;
    }
}
