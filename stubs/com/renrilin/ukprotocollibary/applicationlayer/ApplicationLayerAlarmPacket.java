// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.Calendar;

/**
 * One alarm as the watch keeps it: 5 bytes, bit-packed as year-2000 (6 bits), month (4), day (5), hour (5),
 * minute (6), id (3) and the repeat-day flags (8).
 */
public class ApplicationLayerAlarmPacket {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mId;
    private byte mDayFlags;

    public ApplicationLayerAlarmPacket() {
    }

    public ApplicationLayerAlarmPacket(JWMedicationReminderInfo info) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(info.getTime());
        mYear = c.get(Calendar.YEAR) - 2000;
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mId = info.getId();
        mDayFlags = info.getFlags();
    }

    public byte[] getPacket() {
        long bits = ((long) (mYear & 0x3F) << 34) | ((long) (mMonth & 0x0F) << 30) | ((long) (mDay & 0x1F) << 25)
                | ((long) (mHour & 0x1F) << 20) | ((long) (mMinute & 0x3F) << 14) | ((long) (mId & 0x07) << 11)
                | ((long) (mDayFlags & 0xFF) << 3);
        byte[] out = new byte[5];
        for (int i = 0; i < 5; i++) {
            out[i] = (byte) (bits >> (8 * (4 - i)));
        }
        return out;
    }

    public void parseData(byte[] data) {
        long bits = 0;
        for (int i = 0; i < 5; i++) {
            bits = (bits << 8) | (data[i] & 0xFF);
        }
        mYear = (int) (bits >> 34) & 0x3F;
        mMonth = (int) (bits >> 30) & 0x0F;
        mDay = (int) (bits >> 25) & 0x1F;
        mHour = (int) (bits >> 20) & 0x1F;
        mMinute = (int) (bits >> 14) & 0x3F;
        mId = (int) (bits >> 11) & 0x07;
        mDayFlags = (byte) ((bits >> 3) & 0xFF);
    }

    public int getYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    public int getId() {
        return mId;
    }

    public byte getDayFlags() {
        return mDayFlags;
    }

    public void setmYear(int year) {
        this.mYear = year;
    }

    public void setmMonth(int month) {
        this.mMonth = month;
    }

    public void setmDay(int day) {
        this.mDay = day;
    }

    public void setmHour(int hour) {
        this.mHour = hour;
    }

    public void setmMinute(int minute) {
        this.mMinute = minute;
    }

    public void setmId(int id) {
        this.mId = id;
    }

    public void setmDayFlags(byte flags) {
        this.mDayFlags = flags;
    }
}
