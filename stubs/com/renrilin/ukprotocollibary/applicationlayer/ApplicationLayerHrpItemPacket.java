// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerHrpItemPacket {
    public int minutes;
    public float tempOriginValue;
    public float temperature;
    public int value;
    public boolean adjustStatus;
    public boolean animationStatus;
    public boolean wearStatus;

    public ApplicationLayerHrpItemPacket() {
    }

    public int getMinutes() {
        return minutes;
    }

    public float getTempOriginValue() {
        return tempOriginValue;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getValue() {
        return value;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public boolean isAnimationStatus() {
        return animationStatus;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }
}
