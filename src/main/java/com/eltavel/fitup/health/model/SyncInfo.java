/*
 * Sync position kept on the server: the device address, read position and read time where the last
 * watch read stopped, with a changed-date string. It is stored and read back as a whole, with no
 * checks.
 */
package com.eltavel.fitup.health.model;

/**
 * Where the last read from the watch stopped, kept on the server to carry over to another phone.
 */
public class SyncInfo {
    private String lastChangedDate;
    /**
     * The device whose position this is. A position from another device does not apply to this
     * one.
     */
    private String lastReadMAC;
    /**
     * Kept together with lastReadT, so a reader can resume from the same point.
     */
    private int lastReadPos;
    private long lastReadT;

    public String getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(String lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }

    public String getLastReadMAC() {
        return lastReadMAC;
    }

    public void setLastReadMAC(String lastReadMAC) {
        this.lastReadMAC = lastReadMAC;
    }

    public int getLastReadPos() {
        return lastReadPos;
    }

    public void setLastReadPos(int lastReadPos) {
        this.lastReadPos = lastReadPos;
    }

    public long getLastReadT() {
        return lastReadT;
    }

    public void setLastReadT(long lastReadT) {
        this.lastReadT = lastReadT;
    }
}
