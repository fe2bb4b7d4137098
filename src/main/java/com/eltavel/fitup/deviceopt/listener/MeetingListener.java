/*
 * Delivers one Meeting result through onMeeting; no failure callback is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Meeting;

/**
 * Result callback of a device job run through the device managers.
 */
public interface MeetingListener {
    void onMeeting(Meeting meeting);
}
