// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerRateItemPacket {
    public int day;
    public int minutes;
    public int month;
    public float tempOriginValue;
    public float temperature;
    public int value;
    public int year;
    public boolean adjustStatus;
    public boolean animationStatus;
    public boolean wearStatus;

    public ApplicationLayerRateItemPacket() {
    }

    public int getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMonth() {
        return month;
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

    public int getYear() {
        return year;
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
