/*
 * Describes one edit to a cared user: the target friendID plus the label, note, description and
 * hide flag to store. ChangeFriends sends an array of these.
 */
package com.eltavel.fitup.setup.model;

/**
 * The label, note, description and hide flag given to one cared user.
 */
public class ChangeFriend {
    /**
     * Has only a setter, so it is written and sent but never read back here.
     */
    private String friendID;
    private String description;
    /**
     * Defaults to false, so an edit that never sets it still sends false.
     */
    private boolean dontShow;
    private String label;
    private String note;

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDontShow() {
        return dontShow;
    }

    public void setDontShow(boolean dontShow) {
        this.dontShow = dontShow;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
