// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.TimerOpt;

public class ApplicationLayerTimerPacket {
    public TimerOpt opt;
    public int seconds;
    public boolean show;

    public ApplicationLayerTimerPacket() {
    }

    public TimerOpt getOpt() {
        return opt;
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean isShow() {
        return show;
    }

    public void setOpt(TimerOpt value) {
        this.opt = value;
    }

    public void setSeconds(int value) {
        this.seconds = value;
    }

    public void setShow(boolean value) {
        this.show = value;
    }
}
