// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTemperatureControlPacket {
    public boolean adjust;
    public boolean celsiusUnit;
    public boolean show;

    public ApplicationLayerTemperatureControlPacket() {
    }

    public boolean isAdjust() {
        return adjust;
    }

    public boolean isCelsiusUnit() {
        return celsiusUnit;
    }

    public boolean isShow() {
        return show;
    }

    public void setAdjust(boolean value) {
        this.adjust = value;
    }

    public void setCelsiusUnit(boolean value) {
        this.celsiusUnit = value;
    }

    public void setShow(boolean value) {
        this.show = value;
    }
}
