// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerCustomUiPacket {
    public int gravity;
    public int timeColor;
    public int xCoordinate;
    public int yCoordinate;

    public ApplicationLayerCustomUiPacket() {
    }

    public void setGravity(int value) {
        this.gravity = value;
    }

    public void setTimeColor(int value) {
        this.timeColor = value;
    }

    public void setxCoordinate(int value) {
        this.xCoordinate = value;
    }

    public void setyCoordinate(int value) {
        this.yCoordinate = value;
    }
}
