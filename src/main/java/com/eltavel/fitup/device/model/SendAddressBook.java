/*
 * A mutable contact with name, phone, a length and a send state, each stored as given.
 */
package com.eltavel.fitup.device.model;

/**
 * A contact to write to the watch's address book.
 */
public class SendAddressBook {
    /**
     * An int defaulting to 0; no value is checked.
     */
    private int sendState;
    /**
     * Set on its own rather than computed from addressName or addressPhone, so callers must keep
     * it in step with them.
     */
    private int addressLen;
    private String addressName;
    private String addressPhone;

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getAddressLen() {
        return addressLen;
    }

    public void setAddressLen(int addressLen) {
        this.addressLen = addressLen;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }
}
