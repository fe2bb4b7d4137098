// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

/** The watch's answer to a health read: status 1 while a measurement is running on it, 0 when it is free. */
public class ApplicationLayerReadHealthPacket {
    private final int status;

    public ApplicationLayerReadHealthPacket(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ApplicationLayerReadHealthPacket{status=" + status + "}";
    }
}
