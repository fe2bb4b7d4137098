// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBpListItemPacket {
    public int mDay;
    public int mHighValue;
    public int mLowValue;
    public int mMinutes;
    public int mMonth;
    public int mYear;

    public ApplicationLayerBpListItemPacket() {
    }

    public int getmDay() {
        return mDay;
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

    public int getmMonth() {
        return mMonth;
    }

    public int getmYear() {
        return mYear;
    }
}
