/*
 * Holds one 16-bit value and converts it to and from a 2-byte big-endian packet.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerMulTemperatureReminderPacket {
    private final static int HEADER_LENGTH = 2;
    private int value;

    public boolean parseData(byte[] data) {
        if (data.length < HEADER_LENGTH) {
            return false;
        }
        // Bytes after the first two are ignored, and 0x01, 0x2C parses to 300.
        this.value = (data[0] & 0xff) << 8 | (data[1] & 0xff);
        return true;
    }

    public byte[] getPacket() {
        byte[] packet = new byte[HEADER_LENGTH];
        // Only the low 16 bits of value are written, so 70000 encodes as 0x11, 0x70.
        packet[0] = (byte) ((value >> 8) & 0xff);
        packet[1] = (byte) (value & 0xff);
        return packet;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ApplicationLayerMulTemperatureReminderPacket{" +
                "value=" + value +
                '}';
    }
}
