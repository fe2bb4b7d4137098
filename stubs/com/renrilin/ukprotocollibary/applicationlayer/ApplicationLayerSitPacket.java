// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSitPacket {
    public boolean mEnable;
    public int mNotifyTime;
    public int mStartNotifyTime;
    public int mStopNotifyTime;
    public byte mDayFlags;
    public int mThreshold;

    public ApplicationLayerSitPacket() {
    }

    public boolean getmEnable() {
        return mEnable;
    }

    public int getmNotifyTime() {
        return mNotifyTime;
    }

    public int getmStartNotifyTime() {
        return mStartNotifyTime;
    }

    public int getmStopNotifyTime() {
        return mStopNotifyTime;
    }

    public void setmDayFlags(byte value) {
        this.mDayFlags = value;
    }

    public void setmEnable(boolean value) {
        this.mEnable = value;
    }

    public void setmNotifyTime(int value) {
        this.mNotifyTime = value;
    }

    public void setmStartNotifyTime(int value) {
        this.mStartNotifyTime = value;
    }

    public void setmStopNotifyTime(int value) {
        this.mStopNotifyTime = value;
    }

    public void setmThreshold(int value) {
        this.mThreshold = value;
    }
}
