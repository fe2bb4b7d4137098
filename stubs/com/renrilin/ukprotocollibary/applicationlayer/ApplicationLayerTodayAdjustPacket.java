// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTodayAdjustPacket {
    public int caloryCount;
    public int distanceCount;
    public int offset;
    public int stepCount;

    public ApplicationLayerTodayAdjustPacket() {
    }

    public int getCaloryCount() {
        return caloryCount;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public int getOffset() {
        return offset;
    }

    public int getStepCount() {
        return stepCount;
    }
}
