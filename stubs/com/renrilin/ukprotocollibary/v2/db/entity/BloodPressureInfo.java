// Stand-in for the BloodPressureInfo entity of the renrilin watch SDK's greenDAO store (not served): a plain
// row holder with only the fields and constructor its BloodPressureInfoDao uses.
package com.renrilin.ukprotocollibary.v2.db.entity;

/**
 * One blood pressure reading of a user, keyed by time and user ID.
 */
public class BloodPressureInfo {
    /** When it was taken; also the key. */
    public long time;
    public String userID;
    /** The diastolic value. */
    public int lowValue;
    /** The systolic value. */
    public int highValue;

    public BloodPressureInfo(long time, String userID, int lowValue, int highValue) {
        this.time = time;
        this.userID = userID;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }
}
