// Stand-in for the SleepInfo entity of the renrilin watch SDK's greenDAO store (not served): a plain
// row holder with only the fields and constructor its SleepInfoDao uses.
package com.renrilin.ukprotocollibary.v2.db.entity;

/**
 * One sleep record of a user, keyed by time and user ID.
 */
public class SleepInfo {
    /** When it was taken; also the key. */
    public long time;
    public String userID;
    /** The sleep mode the watch reports. */
    public int mode;

    public SleepInfo(long time, String userID, int mode) {
        this.time = time;
        this.userID = userID;
        this.mode = mode;
    }
}
