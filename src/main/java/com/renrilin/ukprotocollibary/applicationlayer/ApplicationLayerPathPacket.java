/*
 * Packs the reserve, version, minor and major fields into a 4-byte bit-packed header, and unpacks
 * them again.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerPathPacket {
    public static final int PATH_HEADER_LENGTH = 4;

    private int reserve;
    private int version;
    private int minor;
    private int major;

    public byte[] getPacket() {
        byte[] packet = new byte[PATH_HEADER_LENGTH];
        // The bit layout, most significant bits first, is 5 bits of reserve, 15 bits of version, 8
        // bits of minor and 4 bits of major, 32 bits in total. Higher bits of each field are
        // dropped.
        packet[0] = (byte) ((reserve & 0b11111) << 3 | (version >> 12) & 0b111);
        packet[1] = (byte) ((version >> 4) & 0xff);
        packet[2] = (byte) ((version & 0xf) << 4 | (minor >> 4) & 0xf);
        packet[3] = (byte) ((minor & 0xf) << 4 | (major & 0xf));
        return packet;
    }

    public boolean parseData(byte[] data) {
        // At least 4 bytes are required, and any extra bytes are ignored.
        if (data.length < PATH_HEADER_LENGTH) {
            return false;
        }
        this.reserve = (data[0] & 0xf8) >> 3;
        this.version = (data[0] & 0x7) << 12 | (data[1] & 0xff) << 4 | (data[2] & 0xf0) >> 4;
        this.minor = (data[2] << 4) & 0xf0 | ((data[3] >> 4) & 0x0f);
        this.major = (data[3] & 0x0f);
        return true;
    }
}
