/*
 * Converts between a list of alarm packets and a flat byte array of consecutive 5-byte records,
 * one per alarm. add and parseData both append to the same list, so parsing into an instance that
 * already holds alarms keeps the old alarms ahead of the new ones.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;

public class ApplicationLayerMedicationReminderListPacket {
    private ArrayList<ApplicationLayerAlarmPacket> mAlarms;

    public ApplicationLayerMedicationReminderListPacket() {
        mAlarms = new ArrayList<>();
    }

    /**
     * Returns null when the list is empty. Otherwise alarm number i fills the 5 bytes starting at
     * i times 5, so three alarms give 15 bytes. Each alarm's packet must be at least 5 bytes long
     * for the copy to succeed.
     */
    public byte[] getPacket() {
        if (mAlarms.size() == 0) {
            return null;
        }
        byte[] datas = new byte[mAlarms.size() * 5];
        int start = 0;
        for (ApplicationLayerAlarmPacket packet : mAlarms) {
            byte[] value = packet.getPacket();
            System.arraycopy(value, 0, datas, start * 5, 5);
            start++;
        }

        return datas;
    }

    public void add(ApplicationLayerAlarmPacket packet) {
        mAlarms.add(packet);
    }

    public void add(ArrayList<ApplicationLayerAlarmPacket> packets) {
        mAlarms.addAll(packets);
    }

    public int size() {
        return mAlarms.size();
    }

    /**
     * Rejects input that is empty or is not a whole number of 5-byte records, such as 12 bytes. A
     * 10-byte input adds two alarms.
     */
    public boolean parseData(byte[] data) {
        if (data.length < 5
                || data.length % 5 != 0) {
            return false;
        }
        byte[] subData = new byte[5];
        for (int i = 0; i < data.length / 5; i++) {
            ApplicationLayerAlarmPacket packet = new ApplicationLayerAlarmPacket();
            System.arraycopy(data, i * 5, subData, 0, 5);
            packet.parseData(subData);
            mAlarms.add(packet);
        }
        return true;
    }

    public ArrayList<ApplicationLayerAlarmPacket> getAlarms() {
        return mAlarms;
    }

    @Override
    public String toString() {
        return "ApplicationLayerMedicationReminderListPacket{" +
                "mAlarms=" + mAlarms +
                '}';
    }
}
