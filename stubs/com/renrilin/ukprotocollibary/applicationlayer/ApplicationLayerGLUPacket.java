// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerGLUPacket {
    public int mDay;
    public float mGluValue;
    public int mMinutes;
    public int mMonth;
    public int mYear;

    public ApplicationLayerGLUPacket() {
    }

    public int getmDay() {
        return mDay;
    }

    public float getmGluValue() {
        return mGluValue;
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
