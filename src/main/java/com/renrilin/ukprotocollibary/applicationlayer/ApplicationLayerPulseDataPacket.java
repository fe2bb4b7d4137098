/*
 * Decodes a run of 8-byte pulse records into JWPulseInfo entries and appends them to
 * pulseInfoList. Each record's packed date and time offset becomes an epoch-millisecond start time
 * in the default time zone.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.v2.entity.JWPulseInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplicationLayerPulseDataPacket {

    public List<JWPulseInfo> pulseInfoList;

    public ApplicationLayerPulseDataPacket() {
        pulseInfoList = new ArrayList<>();
    }

    public boolean parseData(byte[] data) {
        // A partial trailing record rejects the whole input before anything is appended.
        if (data.length < 8 || data.length % 8 != 0) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();

        int offset = 0;
        int itemLen = 8;
        byte[] perData = new byte[8];

        for (int i = 0; i < data.length / itemLen; i++) {
            offset = i * itemLen;
            System.arraycopy(data, offset, perData, 0, itemLen);
            // Bits 6 to 1 of byte 0 hold the years since 2000. Bit 0 of byte 0 and the top 3 bits
            // of byte 1 hold the month, and the low 5 bits of byte 1 hold the day.
            int y = (perData[0] & 0x7E) >> 1;
            int m = (((perData[0] & 0x01) << 3) | ((perData[1] >> 5) & 0x07));
            int d = perData[1] & 0x1F;
            // Minutes after the day's start are a big-endian 16-bit value, seconds are a single
            // byte, and the duration is a big-endian 24-bit value.
            int minute = ((perData[2] << 8) | (perData[3] & 0xff)) & 0xFFFF;
            int second = (perData[4] & 0xff);
            int interval = (((perData[5] & 0xff) << 16) | ((perData[6] & 0xff) << 8) | (perData[7] & 0xff));

            // Clearing removes the previous record's fields so the base is local midnight, and the
            // month is reduced by one because Calendar months start at zero. For example, minute
            // 90 and second 30 add 5,430,000 ms.
            calendar.clear();
            calendar.set(2000 + y, m - 1, d);
            long timeMil1 = calendar.getTimeInMillis() + minute * 60 * 1000 + second * 1000;

            JWPulseInfo pulseInfo = new JWPulseInfo();
            pulseInfo.startTime = timeMil1;
            pulseInfo.duration = interval;
            pulseInfoList.add(pulseInfo);
        }
        return true;
    }
}
