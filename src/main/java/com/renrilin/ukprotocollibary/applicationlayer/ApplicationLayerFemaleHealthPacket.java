/*
 * Takes a snapshot of the female-health settings from a JWFemaleHealthInfo when it is constructed,
 * then turns them into a fixed 8-byte packet. Changing the source object later does not change the
 * packet.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.v2.entity.JWFemaleHealthInfo;

public class ApplicationLayerFemaleHealthPacket {
    public boolean isOpen;
    public int mode;
    public int periodTime;
    //月经周期时长
    public int menstrualPeriodTime;
    public int year;
    public int month;
    public int day;


    public ApplicationLayerFemaleHealthPacket(JWFemaleHealthInfo info) {
        isOpen = info.isOpen;
        mode = info.mode;
        periodTime = info.periodTime;
        menstrualPeriodTime = info.menstrualPeriodTime;
        year = info.year;
        month = info.month;
        day = info.day;
    }


    /**
     * Bytes go in this order: the open flag as 1 or 0, mode, period time, menstrual period time,
     * year, month, day. Each field takes its low byte only, so higher bits are dropped. The year
     * is the exception and is big-endian in bytes 4–5, so 2024 gives 0x07, 0xE8.
     */
    public byte[] getPacket() {
        int byteLen = 8;
        byte[] data = new byte[byteLen];
        data[0] = (byte) (isOpen ? 1 : 0);
        data[1] = (byte) (mode & 0xff);
        data[2] = (byte) (periodTime & 0xff);
        data[3] = (byte) (menstrualPeriodTime & 0xff);
        data[4] = (byte) ((year >> 8) & 0xff);
        data[5] = (byte) (year & 0xff);
        data[6] = (byte) (month & 0xff);
        data[7] = (byte) (day & 0xff);
        return data;
    }

}
