/*
 * Keeps its own copy of a raw log response payload. parseData returns true for any non-null input.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerLogResponsePacket {
    private byte[] mData;

    public boolean parseData(byte[] data) {
        this.mData = new byte[data.length];
        System.arraycopy(data, 0, mData, 0, data.length);
        return true;
    }

    public byte[] getData() {
        return mData;
    }
}
