// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerAddressBookPacket {
    public int addressLen;
    public String addressName;
    public String addressPhone;
    public int sendState;

    public ApplicationLayerAddressBookPacket() {
    }

    public void setAddressLen(int value) {
        this.addressLen = value;
    }

    public void setAddressName(String value) {
        this.addressName = value;
    }

    public void setAddressPhone(String value) {
        this.addressPhone = value;
    }

    public void setSendState(int value) {
        this.sendState = value;
    }
}
