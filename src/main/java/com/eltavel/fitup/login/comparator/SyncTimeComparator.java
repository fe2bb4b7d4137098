/*
 * Orders sub users by last device sync time, newest first, by comparing the second argument
 * against the first.
 */
package com.eltavel.fitup.login.comparator;

import com.eltavel.fitup.login.model.SubUserInfo;

import java.util.Comparator;

public class SyncTimeComparator implements Comparator<SubUserInfo> {
    @Override
    public int compare(SubUserInfo o1, SubUserInfo o2) {
        return Long.compare(o2.getLastSyncDeviceTime(),o1.getLastSyncDeviceTime());
    }
}
