/*
 * Decodes a buffer of fixed 8-byte sauna records into JWSaunaInfo objects and appends them to
 * saunaInfoList. Each record holds a 4-byte big-endian seconds count from the 2000-01-01 base, a
 * heart-rate byte, a 2-byte big-endian temperature, and a byte split into two 4-bit fields. The
 * current user ID from BaseManager is stamped on each entry.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.util.DateUtil;
import com.renrilin.ukprotocollibary.v2.entity.JWSaunaInfo;
import com.renrilin.ukprotocollibary.v2.moudle.connector.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用层数据模型
 * 汗蒸数据
 */
public class ApplicationLayerSaunaDataPacket {

    /**
     * 解析出的汗蒸记录
     */
    public List<JWSaunaInfo> saunaInfoList = new ArrayList<>();

    /***
     * 收到数据后进行解析，每条记录长度为8个byte
     */
    public boolean parseData(byte[] data) {
        // An empty buffer or one with a partial record is rejected before anything is appended.
        if (data.length < 8 || data.length % 8 != 0) {
            return false;
        }
        byte[] value = new byte[8];
        for (int i = 0; i < data.length / 8; i++) {
            System.arraycopy(data, 8 * i, value, 0, 8);
            long timeStamp = (value[0] & 0x000000FF) << 24;
            timeStamp |= (value[1] & 0x000000FF) << 16;
            timeStamp |= (value[2] & 0x000000FF) << 8;
            timeStamp |= (value[3] & 0x000000FF);
            int heartRateValue = (value[4] & 0x000000FF);
            int temperatureValue = (value[5] & 0x000000FF) << 8;
            temperatureValue |= (value[6] & 0x000000FF);
            temperatureValue = temperatureValue & 0x0000ffff;
            // The high nibble becomes label and the low nibble becomes movement. For example, 0x35
            // gives label 3 and movement 5.
            int label = (value[7] >> 4) & 0x0F;
            int movement = value[7] & 0x0F;

            // Seconds are scaled to milliseconds and added to the value of DateUtil.getDate(2000,
            // 1, 1).
            long time = timeStamp * 1000 + DateUtil.getDate(2000, 1, 1);

            JWSaunaInfo saunaInfo = new JWSaunaInfo();
            saunaInfo.time = time;
            saunaInfo.userID = BaseManager.getInstance().getUserID();
            saunaInfo.heartRateValue = heartRateValue;
            saunaInfo.temperature = temperatureValue;
            saunaInfo.label = label;
            saunaInfo.movement = movement;
            // The list is never cleared, so repeated calls keep adding records to it.
            saunaInfoList.add(saunaInfo);
        }


        return true;
    }


}
