// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;

public class WomenSetting {
    private EWomenStatus womenStatus;
    private int menesLength;
    private int menesInterval;
    private TimeData menesLasterday;
    private ESex babySex;
    private TimeData babyBirthday;
    private TimeData pregnancyLasterday;
    private TimeData confinementDay;

    public WomenSetting(EWomenStatus womenStatus, int menesLength, int menesInterval, TimeData menesLasterday) {
        this.womenStatus = womenStatus;
        this.menesLength = menesLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    public WomenSetting(EWomenStatus womenStatus, int menesLength, int menesInterval, TimeData menesLasterday, ESex babySex, TimeData babyBirthday) {
        this.womenStatus = womenStatus;
        this.menesLength = menesLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
    }

    public WomenSetting(EWomenStatus womenStatus, TimeData pregnancyLasterday, TimeData confinementDay) {
        this.womenStatus = womenStatus;
        this.pregnancyLasterday = pregnancyLasterday;
        this.confinementDay = confinementDay;
    }

    public EWomenStatus getWomenStatus() {
        return womenStatus;
    }

    @Override
    public String toString() {
        return "WomenSetting{" + "womenStatus=" + womenStatus + ", " + "menesLength=" + menesLength + ", " + "menesInterval=" + menesInterval + ", " + "menesLasterday=" + menesLasterday + ", " + "babySex=" + babySex + ", " + "babyBirthday=" + babyBirthday + ", " + "pregnancyLasterday=" + pregnancyLasterday + ", " + "confinementDay=" + confinementDay + "}";
    }
}
