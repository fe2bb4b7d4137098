/*
 * A plain message object with public fields and no constructor.
 */
package com.eltavel.fitup.device.model;

/**
 * A message from the SMS observer to the activity.
 */
public class SmsInfo {

    /**
     * 0 = no SMS permission, 1 = mark the thread thread_id read, 2 = delete the message _id.
     */
    public int action;
    /**
     * Which of _id and thread_id is read depends on action. Because action defaults to 0, an
     * instance whose action is never set reads as the no-permission case.
     */
    public String _id;
    public String thread_id;

    @Override
    public String toString() {
        return "SmsInfo{" +
                "action=" + action +
                ", _id='" + _id + '\'' +
                ", thread_id='" + thread_id + '\'' +
                '}';
    }
}
