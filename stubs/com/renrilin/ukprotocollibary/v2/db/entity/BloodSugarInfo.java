// Stand-in for the BloodSugarInfo entity of the renrilin watch SDK's greenDAO store (not served): a plain
// row holder with only the fields and constructor its BloodSugarInfoDao uses.
package com.renrilin.ukprotocollibary.v2.db.entity;

/**
 * One blood glucose reading of a user, keyed by time and user ID.
 */
public class BloodSugarInfo {
    /** When it was taken; also the key. */
    public long time;
    public String userID;
    /** The glucose value as the watch reports it. */
    public int value;

    public BloodSugarInfo(long time, String userID, int value) {
        this.time = time;
        this.userID = userID;
        this.value = value;
    }
}
