// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerAlarm2Packet {
    public String content;
    public int count;
    public int curIndex;
    public int mDay;
    public byte mDayFlags;
    public int mHour;
    public int mId;
    public int mMinute;
    public int mMonth;
    public int mYear;
    public boolean enable;

    public ApplicationLayerAlarm2Packet() {
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getmDay() {
        return mDay;
    }

    public byte getmDayFlags() {
        return mDayFlags;
    }

    public int getmHour() {
        return mHour;
    }

    public int getmId() {
        return mId;
    }

    public int getmMinute() {
        return mMinute;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmYear() {
        return mYear;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public void setEnable(boolean value) {
        this.enable = value;
    }

    public void setmDay(int value) {
        this.mDay = value;
    }

    public void setmDayFlags(byte value) {
        this.mDayFlags = value;
    }

    public void setmHour(int value) {
        this.mHour = value;
    }

    public void setmId(int value) {
        this.mId = value;
    }

    public void setmMinute(int value) {
        this.mMinute = value;
    }

    public void setmMonth(int value) {
        this.mMonth = value;
    }

    public void setmYear(int value) {
        this.mYear = value;
    }
}
