// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBpItemPacket {
    public int day;
    public int month;
    public int year;
    public int mHighValue;
    public int mLowValue;
    public int mMinutes;

    public ApplicationLayerBpItemPacket() {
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

    public int getmHighValue() {
        return mHighValue;
    }

    public int getmLowValue() {
        return mLowValue;
    }

    public int getmMinutes() {
        return mMinutes;
    }
}
