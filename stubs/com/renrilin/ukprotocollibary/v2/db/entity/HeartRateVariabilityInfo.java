// Stand-in for the HeartRateVariabilityInfo entity of the renrilin watch SDK's greenDAO store (not served): a plain
// row holder with only the fields and constructor its HeartRateVariabilityInfoDao uses.
package com.renrilin.ukprotocollibary.v2.db.entity;

/**
 * One HRV reading of a user, keyed by time and user ID.
 */
public class HeartRateVariabilityInfo {
    /** When it was taken; also the key. */
    public long time;
    public String userID;
    /** The HRV value. */
    public int value;

    public HeartRateVariabilityInfo(long time, String userID, int value) {
        this.time = time;
        this.userID = userID;
        this.value = value;
    }
}
