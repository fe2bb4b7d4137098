/*
 * Sends a care request to friendID with content, label, note and description, plus the caller's
 * userID and sessionID. content is a single String here, while FriendInfo holds content as an
 * array. Every field is set-only.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.sendFriend.
 */
public class SendFriend {
    private String content;
    private String description;
    private String friendID;
    private String label;
    private String note;
    private String sessionID;
    private String userID;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
